package com.calnelor.tenant.security.core.domain.view;

import com.calnelor.tenant.security.token.domain.view.TokenView;

/**
 * 用户的json视图
 */
public interface UserView {
    /**
     * 用户上下文信息, 其中的组织按TokenView输出
     */
    interface UserInfo extends TokenView {
    }
}

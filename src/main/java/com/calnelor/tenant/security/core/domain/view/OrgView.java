package com.calnelor.tenant.security.core.domain.view;

/**
 * 组织的json视图
 */
public interface OrgView {
    /**
     * 组织信息, 含公司, 税号和下级组织
     */
    interface OrgInfo {
    }
}

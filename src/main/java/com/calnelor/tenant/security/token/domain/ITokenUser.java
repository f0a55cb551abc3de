/*
 * User data a token carries: comma-separated module codes, username, mobile, email, and roles of
 * the caller's role type.
 */
package com.calnelor.tenant.security.token.domain;

import java.util.Set;

/**
 * token中的用户接口
 * @param <R> 角色类型范型
 */
public interface ITokenUser<R extends IRole> {

    /**
     * 逗号分隔的组织编码
     */
    String getModules();

    String getUsername();

    String getMobile();

    String getEmail();

    Set<R> getRoles();
}

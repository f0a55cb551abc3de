/*
 * Role contract: an id plus an integer type code.
 */
package com.calnelor.tenant.security.token.domain;

/**
 * 角色接口
 */
public interface IRole {

    Long getId();

    /**
     * 1: 分级管理员
     */
    Integer getType();
}

package com.calnelor.tenant.security.token.domain.view;

/**
 * token中的json视图
 */
public interface TokenView {
}

/*
 * Lists the user roles. The ROLE_ prefix follows the Spring Security convention for role
 * authorities.
 */
package com.fenvilin.maintenance.domain.enums;

/**
 * 用户角色
 */
public enum RoleEnum {
    ROLE_ADMIN,
    ROLE_USER
}

/*
 * Tests the current authentication's granted authorities for an exact role string, for use from
 * method-security expressions.
 */
package com.fenvilin.maintenance.config;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * 权限判断，供 @PreAuthorize("@pms.hasRole('ROLE_ADMIN')") 使用
 */
@Component("pms")
public class PermissionService {

    /**
     * 当前用户是否有此角色
     *
     * @param role 角色
     * @return true:有
     */
    public boolean hasRole(String role) {
        // Exact match with no prefix added: with ROLE_USER and ROLE_ADMIN granted, "ROLE_ADMIN"
        // gives true and "ADMIN" gives false.
        return SecurityContextHolder.getContext().getAuthentication().getAuthorities().stream()
                .anyMatch(authority -> role.equals(authority.getAuthority()));
    }
}

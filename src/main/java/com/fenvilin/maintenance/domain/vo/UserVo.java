/*
 * Carries a user to clients as an id, a username and a role. Unlike User, it has no password or
 * enabled field.
 */
package com.fenvilin.maintenance.domain.vo;

import com.fenvilin.maintenance.domain.enums.RoleEnum;

/**
 * 用户的视图对象
 */
public class UserVo {
    /**
     * A Long wrapper, so the id may be null.
     */
    private Long id;
    private String username;
    /**
     * With Jackson's default enum handling, the role is written as its constant name, for example
     * ROLE_USER.
     */
    private RoleEnum role;

    public Long getId() {
        return id;
    }

    public UserVo setId(Long id) {
        this.id = id;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public UserVo setUsername(String username) {
        this.username = username;
        return this;
    }

    public RoleEnum getRole() {
        return role;
    }

    public UserVo setRole(RoleEnum role) {
        this.role = role;
        return this;
    }
}

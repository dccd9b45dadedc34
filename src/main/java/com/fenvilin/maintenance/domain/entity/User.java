/*
 * Stores a login account: username, password, role and an enabled flag. The role is saved by its
 * enum name. Setters return this for chaining.
 */
package com.fenvilin.maintenance.domain.entity;

import com.fenvilin.maintenance.domain.enums.RoleEnum;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 用户
 */
@Entity
public class User {
    /**
     * The key comes from a database identity column.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String username;
    /**
     * The password is stored exactly as it is given to the setter; nothing in this class changes
     * it.
     */
    private String password;
    /**
     * The role is saved by its constant name, such as ROLE_ADMIN. Renaming a RoleEnum constant
     * would make existing rows unreadable.
     */
    @Enumerated(EnumType.STRING)
    private RoleEnum role;
    /**
     * A Boolean wrapper, so the flag may also be null.
     */
    private Boolean enabled;

    public Long getId() {
        return id;
    }

    public User setId(Long id) {
        this.id = id;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public User setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public User setPassword(String password) {
        this.password = password;
        return this;
    }

    public RoleEnum getRole() {
        return role;
    }

    public User setRole(RoleEnum role) {
        this.role = role;
        return this;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public User setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}

/*
 * Immutable pair of a user's id and username, both fixed by the constructor.
 */
package com.fenvilin.maintenance.domain.dto;

/**
 * 用户的 id 与用户名
 */
public class UserDTO {
    private final Long id;
    private final String username;

    public UserDTO(Long id, String username) {
        this.id = id;
        this.username = username;
    }

    public Long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}

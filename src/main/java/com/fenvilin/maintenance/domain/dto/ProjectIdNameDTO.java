/*
 * Immutable id and name pair for a project; both values are fixed by the constructor and there are
 * no setters.
 */
package com.fenvilin.maintenance.domain.dto;

/**
 * 项目的 id 与名字
 */
public class ProjectIdNameDTO {
    private final Long id;
    private final String name;

    public ProjectIdNameDTO(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

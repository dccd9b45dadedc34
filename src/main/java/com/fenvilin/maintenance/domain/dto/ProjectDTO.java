/*
 * Mutable holder of a project's id, name and leader, filled either through the three-argument
 * constructor or through setters that return this for chaining; the no-argument constructor leaves
 * all three fields null until set.
 */
package com.fenvilin.maintenance.domain.dto;

/**
 * 项目的 id、名字与负责人
 */
public class ProjectDTO {
    private Long id;
    private String name;
    private String leader;

    public ProjectDTO() {
    }

    public ProjectDTO(Long id, String name, String leader) {
        this.id = id;
        this.name = name;
        this.leader = leader;
    }

    public Long getId() {
        return id;
    }

    public ProjectDTO setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public ProjectDTO setName(String name) {
        this.name = name;
        return this;
    }

    public String getLeader() {
        return leader;
    }

    public ProjectDTO setLeader(String leader) {
        this.leader = leader;
        return this;
    }
}

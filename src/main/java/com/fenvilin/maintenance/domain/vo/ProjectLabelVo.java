/*
 * Carries a project label to clients as an id and a name. Setters return this for chaining.
 */
package com.fenvilin.maintenance.domain.vo;

/**
 * 项目标签的视图对象
 */
public class ProjectLabelVo {
    /**
     * A Long wrapper, so the id may be null.
     */
    private Long id;
    /**
     * The label's display name.
     */
    private String name;

    public Long getId() {
        return id;
    }

    public ProjectLabelVo setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public ProjectLabelVo setName(String name) {
        this.name = name;
        return this;
    }
}

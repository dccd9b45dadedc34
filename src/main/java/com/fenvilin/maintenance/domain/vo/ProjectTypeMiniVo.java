/*
 * Carries a project type to clients as only an id and a name, without its step template.
 */
package com.fenvilin.maintenance.domain.vo;

/**
 * 项目类型（不含模板）的视图对象
 */
public class ProjectTypeMiniVo {
    /**
     * A Long wrapper, so the id may be null.
     */
    private Long id;
    /**
     * The project type's display name.
     */
    private String name;

    public Long getId() {
        return id;
    }

    public ProjectTypeMiniVo setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public ProjectTypeMiniVo setName(String name) {
        this.name = name;
        return this;
    }
}

/*
 * Carries a project type to clients together with its step template. The template is the
 * StepTemplate entity itself, not a separate view object, and setters return this.
 */
package com.fenvilin.maintenance.domain.vo;

import com.fenvilin.maintenance.domain.entity.StepTemplate;

/**
 * 项目类型的视图对象，可带环节模板
 */
public class ProjectTypeVo {
    private Long id;
    private String name;
    /**
     * When this is written as JSON, the entity's getters are used, so content, enabled and
     * stepList appear too. stepList is null unless it was filled.
     */
    private StepTemplate stepTemplate;

    public Long getId() {
        return id;
    }

    public ProjectTypeVo setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public ProjectTypeVo setName(String name) {
        this.name = name;
        return this;
    }

    public StepTemplate getStepTemplate() {
        return stepTemplate;
    }

    public ProjectTypeVo setStepTemplate(StepTemplate stepTemplate) {
        this.stepTemplate = stepTemplate;
        return this;
    }
}

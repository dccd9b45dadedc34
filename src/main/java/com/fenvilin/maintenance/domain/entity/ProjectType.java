/*
 * Stores a project type: a name, an on/off flag, and an optional step template it points to.
 * Setters return this for chaining.
 */
package com.fenvilin.maintenance.domain.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;

/**
 * 项目类型，可带一个环节模板
 */
@Entity
public class ProjectType {
    /**
     * The key comes from a database identity column and stays null until the first save.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    /**
     * A one-to-one link with the default optional setting, so a type may have no template and
     * stepTemplate is then null.
     */
    @OneToOne
    private StepTemplate stepTemplate;
    /**
     * A Boolean wrapper, so the value may be null as well as true or false.
     */
    private Boolean enabled;

    public Long getId() {
        return id;
    }

    public ProjectType setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public ProjectType setName(String name) {
        this.name = name;
        return this;
    }

    public StepTemplate getStepTemplate() {
        return stepTemplate;
    }

    public ProjectType setStepTemplate(StepTemplate stepTemplate) {
        this.stepTemplate = stepTemplate;
        return this;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public ProjectType setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}

/*
 * Stores a named step template. Its step hierarchy is kept as JSON text in content. stepList is a
 * parsed copy that is not persisted, and code outside this class must fill it. Setters return this
 * for chaining.
 */
package com.fenvilin.maintenance.domain.entity;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Transient;

/**
 * 环节模板：content 为有层级的环节列表的 JSON
 */
@Entity
public class StepTemplate {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    /**
     * The JSON is stored as a large object, so deep hierarchies are not cut off by a short column
     * length.
     */
    @Lob
    private String content;
    private Boolean enabled;
    @Transient
    private List<Step> stepList;

    public Long getId() {
        return id;
    }

    public StepTemplate setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public StepTemplate setName(String name) {
        this.name = name;
        return this;
    }

    public String getContent() {
        return content;
    }

    public StepTemplate setContent(String content) {
        this.content = content;
        return this;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public StepTemplate setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public List<Step> getStepList() {
        return stepList;
    }

    /**
     * Setting the list does not rewrite content; to persist changes, set content as well.
     */
    public StepTemplate setStepList(List<Step> stepList) {
        this.stepList = stepList;
        return this;
    }
}

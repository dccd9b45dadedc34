/*
 * Persists a project task book: its text, plan, budget, time span and writer, plus the materials
 * linked to it. The task book is tied to its project only by the raw projectId value. The
 * materials side owns the link, and only enabled materials are loaded. Setters return this, so
 * calls can be chained.
 */
package com.fenvilin.maintenance.domain.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Where;

/**
 * 项目任务书
 */
@Entity
public class ProjectTaskBook {
    /**
     * The database assigns the key through an identity column, so it stays null until the entity
     * is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * A plain id with no JPA relation, so nothing here checks that the project exists.
     */
    private Long projectId;
    @Lob
    private String content;
    /**
     * Also stored as a large object, like content.
     */
    @Lob
    private String plan;
    /**
     * BigDecimal keeps the amount exact.
     */
    private BigDecimal budget;
    private Date begin_time;
    private Date end_time;
    private String writer;
    @OneToMany(mappedBy = "taskBook")
    @Where(clause = "enabled = 1")
    private Set<ProjectTaskBookMaterial> materials;
    private Boolean enabled;

    public Long getId() {
        return id;
    }

    public ProjectTaskBook setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getProjectId() {
        return projectId;
    }

    public ProjectTaskBook setProjectId(Long projectId) {
        this.projectId = projectId;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ProjectTaskBook setContent(String content) {
        this.content = content;
        return this;
    }

    public String getPlan() {
        return plan;
    }

    public ProjectTaskBook setPlan(String plan) {
        this.plan = plan;
        return this;
    }

    public BigDecimal getBudget() {
        return budget;
    }

    public ProjectTaskBook setBudget(BigDecimal budget) {
        this.budget = budget;
        return this;
    }

    public Date getBegin_time() {
        return begin_time;
    }

    public ProjectTaskBook setBegin_time(Date begin_time) {
        this.begin_time = begin_time;
        return this;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public ProjectTaskBook setEnd_time(Date end_time) {
        this.end_time = end_time;
        return this;
    }

    public String getWriter() {
        return writer;
    }

    public ProjectTaskBook setWriter(String writer) {
        this.writer = writer;
        return this;
    }

    /**
     * There is no setter for materials. To link a material, call
     * ProjectTaskBookMaterial.setTaskBook, because that side writes task_book_id.
     */
    public Set<ProjectTaskBookMaterial> getMaterials() {
        return materials;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public ProjectTaskBook setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}

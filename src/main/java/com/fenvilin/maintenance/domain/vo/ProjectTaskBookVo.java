/*
 * Carries a task book to clients. It has the same fields as ProjectTaskBook, except that enabled
 * is left out and materials are given as ProjectTaskBookMaterialVo objects rather than entities,
 * which keeps entity objects out of the JSON. Setters return this for chaining.
 */
package com.fenvilin.maintenance.domain.vo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

/**
 * 项目任务书的视图对象
 */
public class ProjectTaskBookVo {
    private Long id;
    private Long projectId;
    private String content;
    private String plan;
    /**
     * Kept as BigDecimal, unlike the Double amounts in ContractOutMiniVo, so JSON gets the exact
     * value.
     */
    private BigDecimal budget;
    private Date begin_time;
    private Date end_time;
    private String writer;
    /**
     * A caller must fill this from ProjectTaskBook.getMaterials, converting each item; it stays
     * null otherwise.
     */
    private Set<ProjectTaskBookMaterialVo> materials;

    public Long getId() {
        return id;
    }

    public ProjectTaskBookVo setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getProjectId() {
        return projectId;
    }

    public ProjectTaskBookVo setProjectId(Long projectId) {
        this.projectId = projectId;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ProjectTaskBookVo setContent(String content) {
        this.content = content;
        return this;
    }

    public String getPlan() {
        return plan;
    }

    public ProjectTaskBookVo setPlan(String plan) {
        this.plan = plan;
        return this;
    }

    public BigDecimal getBudget() {
        return budget;
    }

    public ProjectTaskBookVo setBudget(BigDecimal budget) {
        this.budget = budget;
        return this;
    }

    public Date getBegin_time() {
        return begin_time;
    }

    public ProjectTaskBookVo setBegin_time(Date begin_time) {
        this.begin_time = begin_time;
        return this;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public ProjectTaskBookVo setEnd_time(Date end_time) {
        this.end_time = end_time;
        return this;
    }

    public String getWriter() {
        return writer;
    }

    public ProjectTaskBookVo setWriter(String writer) {
        this.writer = writer;
        return this;
    }

    public Set<ProjectTaskBookMaterialVo> getMaterials() {
        return materials;
    }

    /**
     * Stores the given set itself, without copying it.
     */
    public ProjectTaskBookVo setMaterials(Set<ProjectTaskBookMaterialVo> materials) {
        this.materials = materials;
        return this;
    }
}

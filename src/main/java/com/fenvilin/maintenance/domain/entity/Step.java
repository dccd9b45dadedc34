/*
 * Persists one step of a project as a JPA entity, linked by id to its parent step and to the
 * sibling before it, so a project's steps can be arranged as a tree. Columns hold the name,
 * status, dates, leaders and the roles allowed to work on the step, while materials and contracts
 * are loaded from their own tables, keeping only rows whose enabled column is 1. The fundOutputs
 * and steps fields are transient: they are never stored and stay as set by whoever builds the
 * tree.
 */
package com.fenvilin.maintenance.domain.entity;

import com.fenvilin.maintenance.domain.enums.RoleEnum;
import com.fenvilin.maintenance.domain.enums.StepEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import org.hibernate.annotations.Where;

/**
 * 项目环节：parent 为父环节 id（0 为顶层），prep 为同级前驱环节 id（0 为首个）
 */
@Entity
public class Step {
    /**
     * Assigned by the database's identity column on insert, so it is null until the entity is
     * saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long projectId;
    private Long parent;
    private Long prep;
    private String name;
    /**负责人的用户名，以逗号隔开*/
    private String leaders = "";
    /**
     * Stored as the constant's name, so renaming a StepEnum constant leaves existing rows that no
     * longer match it.
     */
    @Enumerated(EnumType.STRING)
    private StepEnum status;
    private String organization;
    @Lob
    private String content;
    private String remark;
    private Date beginTime;
    private Date endTime;
    private Date notifyTime;
    /**可操作此环节的角色*/
    @ElementCollection(fetch = FetchType.EAGER)
    @Enumerated(EnumType.STRING)
    private Set<RoleEnum> roles;
    private Boolean enabled;
    @OneToMany(mappedBy = "step")
    @Where(clause = "enabled = 1")
    private Set<StepMaterial> materials;
    /**
     * Same mapping and enabled filter as materials, for Contract.
     */
    @OneToMany(mappedBy = "step")
    @Where(clause = "enabled = 1")
    private Set<Contract> contracts;
    /**
     * Not a column; it stays null until setFundOutputs fills it.
     */
    @Transient
    private Set<FundOutput> fundOutputs;
    /**子环节*/
    @Transient
    private List<Step> steps = new ArrayList<>();

    public Long getId() {
        return id;
    }

    /**
     * Returns this, as every setter here does, so calls such as setId(1L).setName("buy") chain.
     */
    public Step setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getProjectId() {
        return projectId;
    }

    public Step setProjectId(Long projectId) {
        this.projectId = projectId;
        return this;
    }

    public Long getParent() {
        return parent;
    }

    public Step setParent(Long parent) {
        this.parent = parent;
        return this;
    }

    public Long getPrep() {
        return prep;
    }

    public Step setPrep(Long prep) {
        this.prep = prep;
        return this;
    }

    public String getName() {
        return name;
    }

    public Step setName(String name) {
        this.name = name;
        return this;
    }

    public StepEnum getStatus() {
        return status;
    }

    public Step setStatus(StepEnum status) {
        this.status = status;
        return this;
    }

    public String getOrganization() {
        return organization;
    }

    public Step setOrganization(String organization) {
        this.organization = organization;
        return this;
    }

    public String getContent() {
        return content;
    }

    public Step setContent(String content) {
        this.content = content;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public Step setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public Step setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Step setEndTime(Date endTime) {
        this.endTime = endTime;
        return this;
    }

    public Date getNotifyTime() {
        return notifyTime;
    }

    public Step setNotifyTime(Date notifyTime) {
        this.notifyTime = notifyTime;
        return this;
    }

    public Set<RoleEnum> getRoles() {
        return roles;
    }

    public Step setRoles(Set<RoleEnum> roles) {
        this.roles = roles;
        return this;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Step setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public Set<StepMaterial> getMaterials() {
        return materials;
    }

    public Set<Contract> getContracts() {
        return contracts;
    }

    public Set<FundOutput> getFundOutputs() {
        return fundOutputs;
    }

    public Step setFundOutputs(Set<FundOutput> fundOutputs) {
        this.fundOutputs = fundOutputs;
        return this;
    }

    public List<Step> getSteps() {
        return steps;
    }

    public Step setSteps(List<Step> steps) {
        this.steps = steps;
        return this;
    }

    /**
     * Leaders live in one comma-joined column and are split into a fresh set on each call, so
     * changing the returned set does not touch the entity. The empty check is needed because
     * splitting an empty string would give a set holding one empty name; "ann,bo" gives {ann, bo}.
     */
    public Set<String> getLeaders() {
        return leaders.isEmpty() ? new HashSet<>() : new HashSet<>(Arrays.asList(leaders.split(",")));
    }

    /**
     * Joins in the set's iteration order and turns null into an empty string; names must not
     * contain a comma, since getLeaders splits on it.
     */
    public Step setLeaders(Set<String> leaders) {
        this.leaders = leaders == null ? "" : String.join(",", leaders);
        return this;
    }
}

/*
 * Holds one step with the same scalar fields as StepOutVo. In place of materials, contracts and
 * funds it has a list of nested StepVo objects, so steps can form a tree of any depth. Most
 * setters return this for chaining; setLeaders, setPrep and setNotify_time return void.
 */
package com.fenvilin.maintenance.domain.vo;

import com.fenvilin.maintenance.domain.enums.StepEnum;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * 步骤的视图对象，可包含子步骤
 */
public class StepVo {

    private Long id;
    private Long project_id;//工程编号
    private Long parent;
    private Long prep;

    private String name;

    /**
     * A Set, so duplicate leader names collapse to one.
     */
    private Set<String> leaders;

    private StepEnum status;

    private String organization;
    private String content;
    private String remark;
    private Date begin_time;
    private Date end_time;
    private Date notify_time;

    /**
     * Each element is itself a StepVo with its own stepVos, so the list can nest; unlike the Set
     * fields, a List keeps order and allows the same step twice.
     */
    private List<StepVo> stepVos;

    public List<StepVo> getStepVos() {
        return stepVos;
    }

    /**
     * Keeps the caller's list by reference, so adding to that list later also changes this step's
     * children.
     */
    public StepVo setStepVos(List<StepVo> stepVos) {
        this.stepVos = stepVos;
        return this;
    }

    public String getName() {
        return name;
    }

    public StepVo setName(String name) {
        this.name = name;
        return this;
    }

    public Set<String> getLeaders() {
        return leaders;
    }

    /**
     * Returns void, so it cannot be chained like setName or setStatus.
     */
    public void setLeaders(Set<String> leaders) {
        this.leaders = leaders;
    }

    public StepEnum getStatus() {
        return status;
    }

    public StepVo setStatus(StepEnum status) {
        this.status = status;
        return this;
    }

    public String getOrganization() {
        return organization;
    }

    public StepVo setOrganization(String organization) {
        this.organization = organization;
        return this;
    }

    public String getContent() {
        return content;
    }

    public StepVo setContent(String content) {
        this.content = content;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public StepVo setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public Date getBegin_time() {
        return begin_time;
    }

    public StepVo setBegin_time(Date begin_time) {
        this.begin_time = begin_time;
        return this;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public StepVo setEnd_time(Date end_time) {
        this.end_time = end_time;
        return this;
    }

    public Long getParent() {
        return parent;
    }

    public StepVo setParent(Long parent) {
        this.parent = parent;
        return this;
    }

    public Long getPrep() {
        return prep;
    }

    /**
     * Also void, so set prep outside a chain.
     */
    public void setPrep(Long prep) {
        this.prep = prep;
    }

    public Long getId() {
        return id;
    }

    public StepVo setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getProject_id() {
        return project_id;
    }

    public StepVo setProject_id(Long project_id) {
        this.project_id = project_id;
        return this;
    }

    public Date getNotify_time() {
        return notify_time;
    }

    /**
     * Void, so call it on its own.
     */
    public void setNotify_time(Date notify_time) {
        this.notify_time = notify_time;
    }

    @Override
    public String toString() {
        // Leaves out stepVos, so printing a tree shows only this node and never walks into its
        // children.
        return "StepVo{" +
                "id=" + id +
                ", project_id=" + project_id +
                ", parent=" + parent +
                ", prep=" + prep +
                ", name='" + name + '\'' +
                ", leaders='" + leaders + '\'' +
                ", status='" + status + '\'' +
                ", organization='" + organization + '\'' +
                ", content='" + content + '\'' +
                ", remark='" + remark + '\'' +
                ", begin_time=" + begin_time +
                ", end_time=" + end_time +
                ", notify_time=" + notify_time +
                '}';
    }
}

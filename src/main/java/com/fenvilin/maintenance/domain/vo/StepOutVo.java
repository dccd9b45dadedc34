/*
 * Holds one step for output: its ids, name, leaders, status, organization, text fields and three
 * dates, plus sets of materials, contract summaries and fund outputs. Most setters return this so
 * calls can be chained, as in new StepOutVo().setId(1L).setName(n). setLeaders, setPrep and
 * setNotify_time return void, so they can only end a chain or stand alone. toString prints only
 * the scalar fields, under the label StepVo.
 */
package com.fenvilin.maintenance.domain.vo;

import com.fenvilin.maintenance.domain.enums.StepEnum;

import java.util.Date;
import java.util.Set;

/**
 * 步骤输出的视图对象
 */
public class StepOutVo {

    private Long id;
    private Long project_id;//工程编号
    private Long parent;
    private Long prep;
    private String name;
    /**
     * A Set, so the same leader name given twice is kept once.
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
     * The three collections below are left out of toString, so a printed StepOutVo shows none of
     * its materials, contracts or fund outputs.
     */
    private Set<MaterialVo> materials;

    private Set<ContractOutMiniVo> contracts;

    private Set<FundOutputVo> fundOutputs;


    public String getName() {
        return name;
    }

    public StepOutVo setName(String name) {
        this.name = name;
        return this;
    }

    public Set<String> getLeaders() {
        return leaders;
    }

    /**
     * Returns void, unlike most setters here, so it cannot sit in the middle of a setter chain.
     */
    public void setLeaders(Set<String> leaders) {
        this.leaders = leaders;
    }

    public StepEnum getStatus() {
        return status;
    }

    public StepOutVo setStatus(StepEnum status) {
        this.status = status;
        return this;
    }

    public String getOrganization() {
        return organization;
    }

    public StepOutVo setOrganization(String organization) {
        this.organization = organization;
        return this;
    }

    public String getContent() {
        return content;
    }

    public StepOutVo setContent(String content) {
        this.content = content;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public StepOutVo setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public Date getBegin_time() {
        return begin_time;
    }

    public StepOutVo setBegin_time(Date begin_time) {
        this.begin_time = begin_time;
        return this;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public StepOutVo setEnd_time(Date end_time) {
        this.end_time = end_time;
        return this;
    }

    public Long getParent() {
        return parent;
    }

    public StepOutVo setParent(Long parent) {
        this.parent = parent;
        return this;
    }

    public Long getPrep() {
        return prep;
    }

    /**
     * Void like setLeaders, so it breaks a chain; set prep in its own statement.
     */
    public void setPrep(Long prep) {
        this.prep = prep;
    }

    public Long getId() {
        return id;
    }

    public StepOutVo setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getProject_id() {
        return project_id;
    }

    public StepOutVo setProject_id(Long project_id) {
        this.project_id = project_id;
        return this;
    }

    public Date getNotify_time() {
        return notify_time;
    }

    /**
     * Also void, so call it separately after any chained setters.
     */
    public void setNotify_time(Date notify_time) {
        this.notify_time = notify_time;
    }

    public Set<MaterialVo> getMaterials() {
        return materials;
    }

    /**
     * Stores the given set itself rather than a copy, so later changes the caller makes to it show
     * up here; setContracts and setFundOutputs do the same.
     */
    public StepOutVo setMaterials(Set<MaterialVo> materials) {
        this.materials = materials;
        return this;
    }

    public Set<ContractOutMiniVo> getContracts() {
        return contracts;
    }

    public StepOutVo setContracts(Set<ContractOutMiniVo> contracts) {
        this.contracts = contracts;
        return this;
    }

    public Set<FundOutputVo> getFundOutputs() {
        return fundOutputs;
    }

    public StepOutVo setFundOutputs(Set<FundOutputVo> fundOutputs) {
        this.fundOutputs = fundOutputs;
        return this;
    }

    @Override
    public String toString() {
        // Leaders and status are printed inside quotes like the strings, and a null leaders set
        // prints as 'null'.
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

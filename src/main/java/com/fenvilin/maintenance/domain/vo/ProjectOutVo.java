/*
 * Carries a project's details to clients. Most fields are strings, the labels are nested
 * ProjectLabelVo objects, and the start and end times use a fixed text format. Field names are
 * snake_case, so the getter-derived JSON keys match them, for example project_labels and
 * fund_original. Setters return this and store what they are given without checks or conversions.
 */
package com.fenvilin.maintenance.domain.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;
import java.util.Set;

/**
 * 项目输出的视图对象
 */
public class ProjectOutVo {
    private Long id;
    private String name;
    private String organization;
    private String campuses;
    private String position;
    private String leader;
    /**
     * The project type as a single string, not an id or a nested object.
     */
    private String type;
    /**
     * Each label is a nested ProjectLabelVo with its own id and name.
     */
    private Set<ProjectLabelVo> project_labels;
    private String party_b;
    /**
     * Written as year-month-day hours:minutes:seconds text. No timezone is given here, so Jackson
     * uses its default (UTC) unless the mapper is configured otherwise.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date begin_time;
    /**
     * Same pattern and timezone handling as begin_time.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date end_time;
    /**
     * Stored as a plain string; this class does not interpret it.
     */
    private String confirmation;
    private String remark;
    /**
     * A plain string; nothing here links it to the fund ids used elsewhere.
     */
    private String fund_original;

    public Long getId() {
        return id;
    }

    public ProjectOutVo setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public ProjectOutVo setName(String name) {
        this.name = name;
        return this;
    }

    public String getOrganization() {
        return organization;
    }

    public ProjectOutVo setOrganization(String organization) {
        this.organization = organization;
        return this;
    }

    public String getCampuses() {
        return campuses;
    }

    public ProjectOutVo setCampuses(String campuses) {
        this.campuses = campuses;
        return this;
    }

    public String getPosition() {
        return position;
    }

    public ProjectOutVo setPosition(String position) {
        this.position = position;
        return this;
    }

    public String getLeader() {
        return leader;
    }

    public ProjectOutVo setLeader(String leader) {
        this.leader = leader;
        return this;
    }

    public String getType() {
        return type;
    }

    /**
     * Takes the type text directly, unlike ContractOutMiniVo, which derives its type from
     * entities.
     */
    public ProjectOutVo setType(String type) {
        this.type = type;
        return this;
    }

    public Set<ProjectLabelVo> getProject_labels() {
        return project_labels;
    }

    /**
     * Stores the given set itself, so later changes to that set show up in this object.
     */
    public ProjectOutVo setProject_labels(Set<ProjectLabelVo> project_labels) {
        this.project_labels = project_labels;
        return this;
    }

    public String getParty_b() {
        return party_b;
    }

    public ProjectOutVo setParty_b(String party_b) {
        this.party_b = party_b;
        return this;
    }

    public Date getBegin_time() {
        return begin_time;
    }

    /**
     * Stores the Date reference it is given; the format applies only when the object is written
     * out as JSON.
     */
    public ProjectOutVo setBegin_time(Date begin_time) {
        this.begin_time = begin_time;
        return this;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public ProjectOutVo setEnd_time(Date end_time) {
        this.end_time = end_time;
        return this;
    }

    public String getConfirmation() {
        return confirmation;
    }

    public ProjectOutVo setConfirmation(String confirmation) {
        this.confirmation = confirmation;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public ProjectOutVo setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getFund_original() {
        return fund_original;
    }

    public ProjectOutVo setFund_original(String fund_original) {
        this.fund_original = fund_original;
        return this;
    }
}

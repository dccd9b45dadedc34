/*
 * Carries project fields, with the project type given as a numeric id and the labels as a set of
 * numeric ids rather than names. Jackson reads and writes begin_time and end_time as text in the
 * pattern year-month-day hours:minutes:seconds, and text in another shape fails to parse. Every
 * setter returns this, so values can be set in a chain. toString prints all fields and quotes most
 * strings, but prints fund_original without quotes.
 */
package com.fenvilin.maintenance.domain.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;
import java.util.Set;

public class ProjectInVo {
    private Long id;
    private String name;
    private String organization;
    private String campuses;
    private String position;
    private String leader;
    /**
     * A numeric id for the project type, unlike the type names that ContractOutVo exposes.
     */
    private Long type;
    /**
     * Label ids. The setter keeps the caller's set itself, so later changes to that set show here,
     * and a set holds each id at most once.
     */
    private Set<Long> project_labels;
    private String party_b;
    /**
     * The pattern uses HH for a 24-hour clock and MM for month against mm for minutes. Swapping
     * the cases would read minutes as months.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date begin_time;
    /**
     * Same format as begin_time; nothing in this class checks that end_time comes after
     * begin_time.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date end_time;
    private String confirmation;
    private String remark;
    /**
     * Plain text stored as given, separate from the numeric type and label ids.
     */
    private String fund_original;

    @Override
    public String toString() {
        return "ProjectInVo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", organization='" + organization + '\'' +
                ", campuses='" + campuses + '\'' +
                ", position='" + position + '\'' +
                ", leader='" + leader + '\'' +
                ", type=" + type +
                ", project_labels=" + project_labels +
                ", party_b='" + party_b + '\'' +
                ", begin_time=" + begin_time +
                ", end_time=" + end_time +
                ", confirmation='" + confirmation + '\'' +
                ", remark='" + remark + '\'' +
                ", fund_original=" + fund_original +
                '}';
    }

    public Long getId() {
        return id;
    }

    public ProjectInVo setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public ProjectInVo setName(String name) {
        this.name = name;
        return this;
    }

    public String getOrganization() {
        return organization;
    }

    public ProjectInVo setOrganization(String organization) {
        this.organization = organization;
        return this;
    }

    public String getCampuses() {
        return campuses;
    }

    public ProjectInVo setCampuses(String campuses) {
        this.campuses = campuses;
        return this;
    }

    public String getPosition() {
        return position;
    }

    public ProjectInVo setPosition(String position) {
        this.position = position;
        return this;
    }

    public String getLeader() {
        return leader;
    }

    public ProjectInVo setLeader(String leader) {
        this.leader = leader;
        return this;
    }

    public Long getType() {
        return type;
    }

    public ProjectInVo setType(Long type) {
        this.type = type;
        return this;
    }
    public Set<Long> getProject_labels() {
        return project_labels;
    }

    public ProjectInVo setProject_labels(Set<Long> project_labels) {
        this.project_labels = project_labels;
        return this;
    }

    public String getParty_b() {
        return party_b;
    }

    public ProjectInVo setParty_b(String party_b) {
        this.party_b = party_b;
        return this;
    }

    public Date getBegin_time() {
        return begin_time;
    }

    public ProjectInVo setBegin_time(Date begin_time) {
        this.begin_time = begin_time;
        return this;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public ProjectInVo setEnd_time(Date end_time) {
        this.end_time = end_time;
        return this;
    }

    public String getConfirmation() {
        return confirmation;
    }

    public ProjectInVo setConfirmation(String confirmation) {
        this.confirmation = confirmation;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public ProjectInVo setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getFund_original() {
        return fund_original;
    }

    public ProjectInVo setFund_original(String fund_original) {
        this.fund_original = fund_original;
        return this;
    }
}

/*
 * Entity for a project: descriptive string columns, begin and end times, a many-to-one project
 * type and a set of labels. The project owns the project-label join table, which ProjectLabel
 * reads through mappedBy and clears before a label is deleted. Its enabled flag is the one that
 * ProjectLabel.getProjects filters on.
 */
package com.fenvilin.maintenance.domain.entity;

import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

/**
 * 项目
 */
@Entity
public class Project {
    /**
     * With IDENTITY the id is set only after the insert, so a new Project has a null id until it
     * is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    private String organization;
    /**
     * campuses, leader and party_b are single strings; nothing here splits or validates them.
     */
    private String campuses;
    private String position;
    private String leader;
    private String party_b;
    /**
     * Timestamp columns by Hibernate's default for java.util.Date; nothing here checks that
     * begin_time precedes end_time.
     */
    private Date begin_time;
    private Date end_time;
    private String confirmation;
    private String remark;
    private String fund_original;
    /**
     * Many projects share one type, held as a foreign key column on the project row.
     */
    @ManyToOne
    private ProjectType projectType;
    /**
     * Owning side: adding or removing labels in this set is what writes the join table.
     */
    @ManyToMany
    private Set<ProjectLabel> projectLabels;
    /**
     * A boxed Boolean; ProjectLabel.getProjects reads it through getEnabled to keep only enabled
     * projects.
     */
    private Boolean enabled;

    public Long getId() {
        return id;
    }

    public Project setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public Project setName(String name) {
        this.name = name;
        return this;
    }

    public String getOrganization() {
        return organization;
    }

    public Project setOrganization(String organization) {
        this.organization = organization;
        return this;
    }

    public String getCampuses() {
        return campuses;
    }

    public Project setCampuses(String campuses) {
        this.campuses = campuses;
        return this;
    }

    public String getPosition() {
        return position;
    }

    public Project setPosition(String position) {
        this.position = position;
        return this;
    }

    public String getLeader() {
        return leader;
    }

    public Project setLeader(String leader) {
        this.leader = leader;
        return this;
    }

    public String getParty_b() {
        return party_b;
    }

    public Project setParty_b(String party_b) {
        this.party_b = party_b;
        return this;
    }

    public Date getBegin_time() {
        return begin_time;
    }

    public Project setBegin_time(Date begin_time) {
        this.begin_time = begin_time;
        return this;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public Project setEnd_time(Date end_time) {
        this.end_time = end_time;
        return this;
    }

    public String getConfirmation() {
        return confirmation;
    }

    public Project setConfirmation(String confirmation) {
        this.confirmation = confirmation;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public Project setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getFund_original() {
        return fund_original;
    }

    public Project setFund_original(String fund_original) {
        this.fund_original = fund_original;
        return this;
    }

    public ProjectType getProjectType() {
        return projectType;
    }

    public Project setProjectType(ProjectType projectType) {
        this.projectType = projectType;
        return this;
    }

    public Set<ProjectLabel> getProjectLabels() {
        return projectLabels;
    }

    /**
     * Replaces the set reference; the join rows for this project follow the new set on flush.
     */
    public Project setProjectLabels(Set<ProjectLabel> projectLabels) {
        this.projectLabels = projectLabels;
        return this;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Project setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}

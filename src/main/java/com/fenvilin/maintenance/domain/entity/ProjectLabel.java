/*
 * Entity for a project label whose projects come from the inverse side of Project.projectLabels.
 */
package com.fenvilin.maintenance.domain.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.PreRemove;

/**
 * 项目标签
 */
@Entity
public class ProjectLabel {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    /**
     * Jackson skips each project's labels when serializing this set, which breaks the
     * label-project-label cycle.
     */
    @ManyToMany(mappedBy = "projectLabels")
    @JsonIgnoreProperties("projectLabels")
    private Set<Project> projects;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ProjectLabel setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * 可用的项目
     */
    public Set<Project> getProjects() {
        // Builds a new set holding only enabled projects, so changes to the returned set do not
        // reach the mapping.
        return projects.stream().filter(Project::getEnabled).collect(Collectors.toSet());
    }

    /**
     * 删除标签前，解除所有项目与它的关联
     */
    @PreRemove
    private void removeFromProjects() {
        // Uses the unfiltered field, so disabled projects are unlinked too; Project owns the join
        // table, so the removal must happen on its side.
        projects.forEach(project -> project.getProjectLabels().remove(this));
    }
}

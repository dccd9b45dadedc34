/*
 * Compact view of a step that can hold child steps in steps, forming a tree, while parent and prep
 * are Long values stored as given. The constructor takes leaders as one comma-separated string and
 * turns it into a set; later, setLeaders replaces the set directly. Most setters return this for
 * chaining, but setLeaders returns void. steps is not set by the constructor and stays null until
 * setSteps is called.
 */
package com.fenvilin.maintenance.domain.vo;

import com.fenvilin.maintenance.domain.enums.StepEnum;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StepMiniVo {
    private Long id;
    private Long project_id;
    private Long parent;
    private Long prep;
    private String name;
    private Set<String> leaders;
    private StepEnum status;
    private Date end_time;
    /**
     * Child steps; each child is itself a StepMiniVo and can carry its own steps.
     */
    private List<StepMiniVo> steps;

    public List<StepMiniVo> getSteps() {
        return steps;
    }

    public StepMiniVo setSteps(List<StepMiniVo> steps) {
        this.steps = steps;
        return this;
    }

    public StepMiniVo(Long id, Long project_id, Long parent, Long prep, String name, String leaders, StepEnum status, Date end_time) {
        this.id = id;
        this.project_id = project_id;
        this.parent = parent;
        this.prep = prep;
        this.name = name;
        // Splits on every comma without trimming. For example, "a, b,a" gives "a", " b" and "a",
        // and the set keeps "a" once. Trailing empty pieces are dropped by String.split. A null
        // leaders string throws NullPointerException.
        String[] split = leaders.split(",");
        this.leaders = new HashSet<>(Arrays.asList(split));
        this.status = status;
        this.end_time = end_time;
    }

    public Long getId() {
        return id;
    }

    public StepMiniVo setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getProject_id() {
        return project_id;
    }

    public StepMiniVo setProject_id(Long project_id) {
        this.project_id = project_id;
        return this;
    }

    public Long getParent() {
        return parent;
    }

    public StepMiniVo setParent(Long parent) {
        this.parent = parent;
        return this;
    }

    public Long getPrep() {
        return prep;
    }

    public StepMiniVo setPrep(Long prep) {
        this.prep = prep;
        return this;
    }

    public String getName() {
        return name;
    }

    public StepMiniVo setName(String name) {
        this.name = name;
        return this;
    }

    public Set<String> getLeaders() {
        return leaders;
    }

    public void setLeaders(Set<String> leaders) {
        this.leaders = leaders;
    }

    public StepEnum getStatus() {
        return status;
    }

    public StepMiniVo setStatus(StepEnum status) {
        this.status = status;
        return this;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public StepMiniVo setEnd_time(Date end_time) {
        this.end_time = end_time;
        return this;
    }

    @Override
    public String toString() {
        // Prints leaders as the set's text inside quotes, such as '[a, b]', in the set's iteration
        // order, and does not include steps.
        return "StepMiniVo{" +
                "id=" + id +
                ", project_id=" + project_id +
                ", parent=" + parent +
                ", prep=" + prep +
                ", name='" + name + '\'' +
                ", leaders='" + leaders + '\'' +
                ", status='" + status + '\'' +
                ", end_time=" + end_time +
                '}';
    }
}

/*
 * Read-only view of a project task book, with all seven values fixed by the constructor in the
 * order id, content, plan, budget, begin_time, end_time, writer.
 */
package com.fenvilin.maintenance.domain.dto;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 项目任务书（不含材料）
 */
public class ProjectTaskBookDTO {
    private final Long id;
    private final String content;
    private final String plan;
    private final BigDecimal budget;
    private final Date begin_time;
    private final Date end_time;
    private final String writer;

    /**
     * Arguments are positional and two of them share the type Date, so swapping begin_time and
     * end_time still compiles.
     */
    public ProjectTaskBookDTO(Long id, String content, String plan, BigDecimal budget, Date begin_time, Date end_time, String writer) {
        this.id = id;
        this.content = content;
        this.plan = plan;
        this.budget = budget;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.writer = writer;
    }

    public Long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getPlan() {
        return plan;
    }

    public BigDecimal getBudget() {
        return budget;
    }

    /**
     * Jackson derives property names from these getters, so begin_time and end_time keep their
     * underscores in JSON.
     */
    public Date getBegin_time() {
        return begin_time;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public String getWriter() {
        return writer;
    }
}

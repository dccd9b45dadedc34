/*
 * Stores a file attached to a task book, adding a display order and the owning task book to the
 * fields inherited from Material.
 */
package com.fenvilin.maintenance.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * 项目任务书材料
 */
@Entity
public class ProjectTaskBookMaterial extends Material {
    /**
     * The column name is quoted with backticks because order is a reserved SQL word.
     */
    @Column(name = "`order`")
    private Integer order;
    /**
     * The owning side of ProjectTaskBook.materials; it writes the task_book_id column.
     */
    @ManyToOne
    @JoinColumn(name = "task_book_id")
    private ProjectTaskBook taskBook;

    public Integer getOrder() {
        return order;
    }

    public ProjectTaskBookMaterial setTaskBook(ProjectTaskBook taskBook) {
        this.taskBook = taskBook;
        return this;
    }
}

/*
 * Describes one task-book material for clients: its id, stored and original names, type, display
 * order, link and size. Setters return this for chaining.
 */
package com.fenvilin.maintenance.domain.vo;

/**
 * 项目任务书材料的视图对象
 */
public class ProjectTaskBookMaterialVo {
    /**
     * A primitive long, unlike the Long ids in the other view objects. It cannot be null and
     * defaults to 0 until it is set.
     */
    private long id;
    /**
     * The name the file is stored under; original_name is the name it was uploaded with.
     */
    private String unique_name;
    private String original_name;
    private String type;
    /**
     * The same value as ProjectTaskBookMaterial.order, so clients can sort materials by it.
     */
    private Integer order;
    /**
     * A link string for the file. This class only stores it and does not build it.
     */
    private String link;
    /**
     * A Long wrapper, so the size may be null. Nothing here states the unit.
     */
    private Long size;

    /**
     * Returns 0 when no id has been set, because the field is primitive.
     */
    public long getId() {
        return id;
    }

    public ProjectTaskBookMaterialVo setId(long id) {
        this.id = id;
        return this;
    }

    public String getUnique_name() {
        return unique_name;
    }

    public ProjectTaskBookMaterialVo setUnique_name(String unique_name) {
        this.unique_name = unique_name;
        return this;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public ProjectTaskBookMaterialVo setOriginal_name(String original_name) {
        this.original_name = original_name;
        return this;
    }

    public String getType() {
        return type;
    }

    public ProjectTaskBookMaterialVo setType(String type) {
        this.type = type;
        return this;
    }

    public Integer getOrder() {
        return order;
    }

    public ProjectTaskBookMaterialVo setOrder(Integer order) {
        this.order = order;
        return this;
    }

    public String getLink() {
        return link;
    }

    public ProjectTaskBookMaterialVo setLink(String link) {
        this.link = link;
        return this;
    }

    public Long getSize() {
        return size;
    }

    public ProjectTaskBookMaterialVo setSize(Long size) {
        this.size = size;
        return this;
    }
}

/*
 * Mapped superclass holding the columns shared by uploaded materials: it has no table of its own,
 * and each subclass entity gets these columns and its own generated id in its own table.
 */
package com.fenvilin.maintenance.domain.entity;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * 上传的材料：环节、合同与项目任务书材料的父类
 */
@MappedSuperclass
public class Material {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String unique_name;
    private String original_name;
    private String type;
    private String link;
    private Long size;
    /**
     * Decides visibility where a collection filters on enabled = 1, as Contract.materials does for
     * contract materials.
     */
    private Boolean enabled;

    public Long getId() {
        return id;
    }

    /**
     * Returns Material, not the subclass, so in a chain subclass setters must come first:
     * setContract(c).setLink(l) compiles, but setLink(l).setContract(c) does not.
     */
    public Material setId(Long id) {
        this.id = id;
        return this;
    }

    public String getUnique_name() {
        return unique_name;
    }

    public Material setUnique_name(String unique_name) {
        this.unique_name = unique_name;
        return this;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public Material setOriginal_name(String original_name) {
        this.original_name = original_name;
        return this;
    }

    public String getType() {
        return type;
    }

    public Material setType(String type) {
        this.type = type;
        return this;
    }

    public String getLink() {
        return link;
    }

    public Material setLink(String link) {
        this.link = link;
        return this;
    }

    public Long getSize() {
        return size;
    }

    public Material setSize(Long size) {
        this.size = size;
        return this;
    }

    public Material setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}

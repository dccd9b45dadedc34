/*
 * Describes one stored material with its id, two names, type, link and size. Every setter stores
 * its argument and returns this for chaining. toString puts id in quotes and prints size without
 * them.
 */
package com.fenvilin.maintenance.domain.vo;

public class MaterialVo {
    private Long id;
    private String unique_name;
    private String original_name;
    private String type;
    private String link;
    /**
     * Boxed Long, so an unset size is null rather than zero.
     */
    private Long size;

    public Long getId() {
        return id;
    }

    public MaterialVo setId(Long id) {
        this.id = id;
        return this;
    }

    public String getUnique_name() {
        return unique_name;
    }

    /**
     * Stored as given; nothing here checks that the value differs between materials.
     */
    public MaterialVo setUnique_name(String unique_name) {
        this.unique_name = unique_name;
        return this;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public MaterialVo setOriginal_name(String original_name) {
        this.original_name = original_name;
        return this;
    }

    public String getType() {
        return type;
    }

    public MaterialVo setType(String type) {
        this.type = type;
        return this;
    }

    public String getLink() {
        return link;
    }

    public MaterialVo setLink(String link) {
        this.link = link;
        return this;
    }

    public Long getSize() {
        return size;
    }

    public MaterialVo setSize(Long size) {
        this.size = size;
        return this;
    }

    @Override
    public String toString() {
        return "MaterialVo{ " +
                "id='" + id + '\'' +
                ", unique_name='" + unique_name + '\'' +
                ", original_name='" + original_name + '\'' +
                ", type='" + type + '\'' +
                ", link='" + link + '\'' +
                ", size=" + size +
                '}';
    }
}

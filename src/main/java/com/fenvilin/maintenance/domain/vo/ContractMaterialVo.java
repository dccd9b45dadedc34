/*
 * Describes one contract material for clients: its id, stored unique name, original file name,
 * type and a link. Setters return this for chaining.
 */
package com.fenvilin.maintenance.domain.vo;

/**
 * 合同材料的视图对象
 */
public class ContractMaterialVo {
    private Long id;
    /**
     * The name the file is stored under, as opposed to original_name, which is the name it was
     * uploaded with.
     */
    private String unique_name;
    private String original_name;
    /**
     * A plain string; nothing in this class limits its values.
     */
    private String type;
    /**
     * A link string for the file. This class only stores it and does not build it.
     */
    private String link;

    /**
     * A Long wrapper, so the id may be null.
     */
    public Long getId() {
        return id;
    }

    public ContractMaterialVo setId(Long id) {
        this.id = id;
        return this;
    }

    public String getUnique_name() {
        return unique_name;
    }

    public ContractMaterialVo setUnique_name(String unique_name) {
        this.unique_name = unique_name;
        return this;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public ContractMaterialVo setOriginal_name(String original_name) {
        this.original_name = original_name;
        return this;
    }

    public String getType() {
        return type;
    }

    public ContractMaterialVo setType(String type) {
        this.type = type;
        return this;
    }

    public String getLink() {
        return link;
    }

    public ContractMaterialVo setLink(String link) {
        this.link = link;
        return this;
    }
}

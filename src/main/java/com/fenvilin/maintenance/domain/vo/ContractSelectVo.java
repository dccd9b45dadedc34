/*
 * Carries a purchase method to clients as an id and a name. Setters return this for chaining.
 */
package com.fenvilin.maintenance.domain.vo;

/**
 * 采购方式的视图对象
 */
public class ContractSelectVo {
    /**
     * A Long wrapper, so the id may be null.
     */
    private Long id;
    /**
     * The display name of the purchase method.
     */
    private String name;

    public Long getId() {
        return id;
    }

    public ContractSelectVo setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public ContractSelectVo setName(String name) {
        this.name = name;
        return this;
    }
}

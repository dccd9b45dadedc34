/*
 * Carries a contract type to clients as an id, a name and a type string. Setters return this for
 * chaining.
 */
package com.fenvilin.maintenance.domain.vo;

/**
 * 合同类型的视图对象
 */
public class ContractTypeVo {
    /**
     * A Long wrapper, so the id may be null.
     */
    private Long id;
    private String name;
    /**
     * A plain string. ContractOutMiniVo.setType reads the entity field of the same name and
     * compares it with BIG and SMALL.
     */
    private String type;

    public Long getId() {
        return id;
    }

    public ContractTypeVo setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public ContractTypeVo setName(String name) {
        this.name = name;
        return this;
    }

    public String getType() {
        return type;
    }

    public ContractTypeVo setType(String type) {
        this.type = type;
        return this;
    }
}

/*
 * Lookup entity for a contract's purchase method, referenced by Contract through its select_id
 * column; it holds a name and a stored enabled flag, and its setters return this for chaining.
 */
package com.fenvilin.maintenance.domain.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 合同采购方式
 */
@Entity
public class ContractSelect {
    /**
     * IDENTITY generation makes Hibernate insert the row as soon as it is persisted, to read back
     * the database-assigned id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    private Boolean enabled;

    public Long getId() {
        return id;
    }

    public ContractSelect setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public ContractSelect setName(String name) {
        this.name = name;
        return this;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public ContractSelect setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}

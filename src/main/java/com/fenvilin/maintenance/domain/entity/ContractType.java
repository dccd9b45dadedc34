/*
 * Lookup entity for contract types, linked from Contract through a many-to-many join table; each
 * row has a name, a category string and an enabled flag.
 */
package com.fenvilin.maintenance.domain.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 合同类型：type 为 BIG（大类）或 SMALL（小类）
 */
@Entity
public class ContractType {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    /**
     * A free-form string; nothing in this class limits it to BIG or SMALL, so callers must pass
     * exactly those spellings.
     */
    private String type;
    private Boolean enabled;

    public Long getId() {
        return id;
    }

    public ContractType setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public ContractType setName(String name) {
        this.name = name;
        return this;
    }

    public String getType() {
        return type;
    }

    public ContractType setType(String type) {
        this.type = type;
        return this;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public ContractType setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}

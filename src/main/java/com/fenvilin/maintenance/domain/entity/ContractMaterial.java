/*
 * Material row tied to one contract, with the shared material columns inherited into its own
 * table.
 */
package com.fenvilin.maintenance.domain.entity;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * 合同材料
 */
@Entity
public class ContractMaterial extends Material {
    /**上传时所属的合同，更新材料时不变*/
    @ManyToOne
    @JoinColumn(name = "contract_id", updatable = false)
    private Contract contract;

    /**
     * Takes effect on insert only; for a stored row the update SQL omits contract_id.
     */
    public ContractMaterial setContract(Contract contract) {
        this.contract = contract;
        return this;
    }
}

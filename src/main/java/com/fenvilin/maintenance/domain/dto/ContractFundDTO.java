/*
 * Carries a fund's id, name and number for a contract; each setter returns this, so values can be
 * chained, as in new ContractFundDTO().setId(1L).setName(n).
 */
package com.fenvilin.maintenance.domain.dto;

/**
 * 合同关联的经费
 */
public class ContractFundDTO {
    private Long id;
    private String name;
    private String number;

    public Long getId() {
        return id;
    }

    public ContractFundDTO setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public ContractFundDTO setName(String name) {
        this.name = name;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public ContractFundDTO setNumber(String number) {
        this.number = number;
        return this;
    }
}

/*
 * Builds one row of a contract list. Its type setter sorts a set of ContractType entities into a
 * main type and a subtype. Its money setters turn BigDecimal amounts into Double values. Other
 * fields are plain strings, and every setter returns this.
 */
package com.fenvilin.maintenance.domain.vo;

import com.fenvilin.maintenance.domain.entity.ContractType;

import java.math.BigDecimal;
import java.util.Set;

/**
 * 合同列表中的视图对象
 */
public class ContractOutMiniVo {
    private Long id;
    /**
     * Filled only through setType(Set). It stays null when no type in the set is BIG.
     */
    private String type;
    /**
     * Filled only through setType(Set). It stays null when no type in the set is SMALL.
     */
    private String subType;
    private String number;
    private String name;
    private String party_b;
    private String organization;
    /**金额*/
    private Double money;
    /**已付金额*/
    private Double paid;
    /**未付金额*/
    private Double unpaid;
    /**
     * A free-form string; nothing in this class limits its values.
     */
    private String status;

    public Long getId() {
        return id;
    }

    public ContractOutMiniVo setId(Long id) {
        this.id = id;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public ContractOutMiniVo setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getName() {
        return name;
    }

    public ContractOutMiniVo setName(String name) {
        this.name = name;
        return this;
    }

    public String getParty_b() {
        return party_b;
    }

    public ContractOutMiniVo setParty_b(String party_b) {
        this.party_b = party_b;
        return this;
    }

    public String getOrganization() {
        return organization;
    }

    public ContractOutMiniVo setOrganization(String organization) {
        this.organization = organization;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public ContractOutMiniVo setStatus(String status) {
        this.status = status;
        return this;
    }

    /**
     * There is no plain String setter for type or subType; both come from setType(Set).
     */
    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    /**
     * Sorts the set by the ContractType.type string. A BIG entry's name goes to type and a SMALL
     * entry's name goes to subType. Any other value is skipped. With {BIG "A", SMALL "B"} you get
     * type = "A" and subType = "B". If two entries share a kind, whichever comes last in iteration
     * order wins. A null set throws NullPointerException.
     */
    public ContractOutMiniVo setType(Set<ContractType> types) {
        for (ContractType t : types) {
            if ("BIG".equals(t.getType())) {
                this.type = t.getName();
            } else if ("SMALL".equals(t.getType())) {
                this.subType = t.getName();
            }
        }
        return this;
    }

    public Double getMoney() {
        return money;
    }

    /**
     * Goes from BigDecimal to Double through text. For example, 1500.00 becomes 1.5E+3 after
     * stripTrailingZeros, "1500" after toPlainString, and 1500.0 after parsing. A null argument
     * throws NullPointerException.
     */
    public ContractOutMiniVo setMoney(BigDecimal money) {
        this.money = Double.parseDouble(money.stripTrailingZeros().toPlainString());
        return this;
    }

    public Double getPaid() {
        return paid;
    }

    /**
     * Same conversion as setMoney, applied to the amount already paid.
     */
    public ContractOutMiniVo setPaid(BigDecimal paid) {
        this.paid = Double.parseDouble(paid.stripTrailingZeros().toPlainString());
        return this;
    }

    public Double getUnpaid() {
        return unpaid;
    }

    /**
     * Same conversion as setMoney. The caller supplies the unpaid amount; it is not computed from
     * money and paid here.
     */
    public ContractOutMiniVo setUnpaid(BigDecimal unpaid) {
        this.unpaid = Double.parseDouble(unpaid.stripTrailingZeros().toPlainString());
        return this;
    }
}

/*
 * Carries contract input from a request: ids of the project and step it belongs to, descriptive
 * fields, amount and dates, plus id references to contract types, a purchase method and funds.
 * Field names use snake_case, so the getter-derived JSON keys are project_id, sign_date and so on.
 * Nothing in this class validates the data, and setters return this.
 */
package com.fenvilin.maintenance.domain.vo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

/**
 * 合同输入的视图对象：types 为合同类型 id（至多两个），select 为采购方式 id，funds 为经费 id
 */
public class ContractInVo {
    /**
     * Null when a new contract is sent; set when an existing one is referred to.
     */
    private Long id;
    private Long project_id;
    private Long step_id;
    private String number;
    private String name;
    /**
     * BigDecimal keeps the amount exact as it is parsed from input.
     */
    private BigDecimal money;
    private Date sign_date;
    private Date notify_date;
    private Date begin_time;
    private Date end_time;
    private String party_b;
    private String organization;
    /**
     * Ids of contract types. A Set removes duplicate ids. The two-item limit in the class comment
     * is not checked here; ExceptionEnum has CONTRACT_TYPE_ERROR for that case.
     */
    private Set<Long> types;
    /**
     * A single purchase-method id; it may be null.
     */
    private Long select;
    /**
     * Fund ids; a Set drops duplicates, and the set may be empty or null.
     */
    private Set<Long> funds;

    public Long getId() {
        return id;
    }

    /**
     * Each setter returns this, so a builder-style chain is possible.
     */
    public ContractInVo setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getProject_id() {
        return project_id;
    }

    public ContractInVo setProject_id(Long project_id) {
        this.project_id = project_id;
        return this;
    }

    public Long getStep_id() {
        return step_id;
    }

    public ContractInVo setStep_id(Long step_id) {
        this.step_id = step_id;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public ContractInVo setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getName() {
        return name;
    }

    public ContractInVo setName(String name) {
        this.name = name;
        return this;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public ContractInVo setMoney(BigDecimal money) {
        this.money = money;
        return this;
    }

    public Date getSign_date() {
        return sign_date;
    }

    public ContractInVo setSign_date(Date sign_date) {
        this.sign_date = sign_date;
        return this;
    }

    public Date getNotify_date() {
        return notify_date;
    }

    public ContractInVo setNotify_date(Date notify_date) {
        this.notify_date = notify_date;
        return this;
    }

    public Date getBegin_time() {
        return begin_time;
    }

    public ContractInVo setBegin_time(Date begin_time) {
        this.begin_time = begin_time;
        return this;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public ContractInVo setEnd_time(Date end_time) {
        this.end_time = end_time;
        return this;
    }

    public String getParty_b() {
        return party_b;
    }

    public ContractInVo setParty_b(String party_b) {
        this.party_b = party_b;
        return this;
    }

    public String getOrganization() {
        return organization;
    }

    public ContractInVo setOrganization(String organization) {
        this.organization = organization;
        return this;
    }

    public Set<Long> getTypes() {
        return types;
    }

    public ContractInVo setTypes(Set<Long> types) {
        this.types = types;
        return this;
    }

    public Long getSelect() {
        return select;
    }

    public ContractInVo setSelect(Long select) {
        this.select = select;
        return this;
    }

    public Set<Long> getFunds() {
        return funds;
    }

    public ContractInVo setFunds(Set<Long> funds) {
        this.funds = funds;
        return this;
    }
}

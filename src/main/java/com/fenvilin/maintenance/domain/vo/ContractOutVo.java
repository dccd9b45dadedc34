/*
 * Holds a contract ready for output, and flattens related entities into plain values as they are
 * set. Fund entities become their numbers, contract types become a main and a sub type name, the
 * selection entity becomes its name, and BigDecimal amounts become Double. Every setter returns
 * this, so the object can be built in one chained expression. The setters that read an entity or a
 * BigDecimal call methods on their argument, so a null argument to them throws
 * NullPointerException, while the plain setters accept null.
 */
package com.fenvilin.maintenance.domain.vo;

import com.fenvilin.maintenance.domain.entity.ContractSelect;
import com.fenvilin.maintenance.domain.entity.ContractType;
import com.fenvilin.maintenance.domain.entity.Fund;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ContractOutVo {
    private Long id;
    private Long project_id;
    private String type;
    private String subType;
    private String number;
    private String name;
    /**金额*/
    private Double money;
    /**已付金额*/
    private Double paid;
    /**未付金额*/
    private Double unpaid;
    private Date sign_date;
    private Date notify_date;
    private Date begin_time;
    private Date end_time;
    private String party_b;
    private String organization;
    private String select;
    /**
     * The setter stores the caller's set itself, so later changes to that set show here.
     */
    private Set<ContractMaterialVo> materials;
    private Set<FundOutputVo> fundOutputs;
    private Set<String> funds;

    public Long getId() {
        return id;
    }

    public ContractOutVo setId(Long id) {
        this.id = id;
        return this;
    }
    public Set<String> getFunds() {
        return funds;
    }

    /**
     * Builds a new HashSet from each fund's number. Two funds with the same number collapse into
     * one entry, and an empty input gives an empty set rather than null.
     */
    public ContractOutVo setFunds(Set<Fund> funds) {
        HashSet<String> set = new HashSet<>();
        for (Fund fund : funds) {
            set.add(fund.getNumber());
        }
        this.funds = set;
        return this;
    }

    public Set<FundOutputVo> getFundOutputs() {
        return fundOutputs;
    }

    public ContractOutVo setFundOutputs(Set<FundOutputVo> fundOutputs) {
        this.fundOutputs = fundOutputs;
        return this;
    }

    public Long getProject_id() {
        return project_id;
    }

    public ContractOutVo setProject_id(Long project_id) {
        this.project_id = project_id;
        return this;
    }

    public String getType() {
        return type;
    }

    /**
     * Scans all given types: a "BIG" entry sets type, a "SMALL" entry sets subType, and any other
     * value is ignored. If several entries share a kind, the one met last in the set's iteration
     * order wins. If a kind is absent, its field keeps its earlier value. This is the only place
     * subType is assigned.
     */
    public ContractOutVo setType(Set<ContractType> types) {
        for (ContractType t : types) {
            if ("BIG".equals(t.getType())) {
                this.type = t.getName();
            }else if ("SMALL".equals(t.getType()) ) {
                this.subType = t.getName();
            }
        }
        return this;
    }

    public String getSubType() {
        return subType;
    }

    public String getSelect() {
        return select;
    }

    public ContractOutVo setSelect(ContractSelect select) {
        this.select = select.getName();
        return this;
    }

    public String getNumber() {
        return number;
    }

    public ContractOutVo setNumber(String number) {
        this.number = number;
        return this;
    }

    public Double getMoney() {
        return money;
    }

    /**
     * Converts through text. For example, 1200.50 strips to 1200.5, prints as "1200.5" and parses
     * to the double 1200.5, while 500.00 strips to 5E+2 and toPlainString prints it as "500".
     * Digits beyond what a double can hold are rounded.
     */
    public ContractOutVo setMoney(BigDecimal money) {
        this.money = Double.parseDouble(money.stripTrailingZeros().toPlainString());
        return this;
    }

    public Double getPaid() {
        return paid;
    }

    /**
     * Same conversion as setMoney; paid is stored as given and not checked against money.
     */
    public ContractOutVo setPaid(BigDecimal paid) {
        this.paid = Double.parseDouble(paid.stripTrailingZeros().toPlainString());
        return this;
    }

    public Double getUnpaid() {
        return unpaid;
    }

    /**
     * Same conversion as setMoney; unpaid is taken as passed, not computed from money minus paid.
     */
    public ContractOutVo setUnpaid(BigDecimal unpaid) {
        this.unpaid = Double.parseDouble(unpaid.stripTrailingZeros().toPlainString());
        return this;
    }

    public Date getSign_date() {
        return sign_date;
    }

    public ContractOutVo setSign_date(Date sign_date) {
        this.sign_date = sign_date;
        return this;
    }

    public Date getNotify_date() {
        return notify_date;
    }

    public ContractOutVo setNotify_date(Date notify_date) {
        this.notify_date = notify_date;
        return this;
    }

    public Set<ContractMaterialVo> getMaterials() {
        return materials;
    }

    public ContractOutVo setMaterials(Set<ContractMaterialVo> materials) {
        this.materials = materials;
        return this;
    }

    public String getName() {
        return name;
    }

    public ContractOutVo setName(String name) {
        this.name = name;
        return this;
    }

    public Date getBegin_time() {
        return begin_time;
    }

    public ContractOutVo setBegin_time(Date begin_time) {
        this.begin_time = begin_time;
        return this;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public ContractOutVo setEnd_time(Date end_time) {
        this.end_time = end_time;
        return this;
    }

    public String getParty_b() {
        return party_b;
    }

    public ContractOutVo setParty_b(String party_b) {
        this.party_b = party_b;
        return this;
    }

    public String getOrganization() {
        return organization;
    }

    public ContractOutVo setOrganization(String organization) {
        this.organization = organization;
        return this;
    }
}

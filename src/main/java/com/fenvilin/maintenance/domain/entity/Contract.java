/*
 * JPA entity for a contract: plain columns for its number, name, amounts, dates and parties, plus
 * links to its types, purchase method, funds and step. Its fund outputs and materials are loaded
 * from their own tables through their contract column, show only rows with enabled = 1, and have
 * no setters here because the other side owns those links. Annotations sit on fields, so Hibernate
 * reads and writes fields directly and the chaining setters serve application code.
 */
package com.fenvilin.maintenance.domain.entity;

import com.fenvilin.maintenance.domain.enums.ContractEnum;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Where;

/**
 * 合同
 */
@Entity
public class Contract {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * A bare id column rather than a relation, so it is read and written as a number and no
     * project entity is loaded with the contract.
     */
    private Long project_id;
    private String number;
    private String name;
    /**金额*/
    private BigDecimal money;
    /**已付金额*/
    private BigDecimal paid;
    /**未付金额*/
    private BigDecimal unpaid;
    private Date sign_date;
    private Date notify_date;
    private Date begin_time;
    private Date end_time;
    private String party_b;
    private String organization;
    /**
     * Owning side of a join table; type links are written only from contracts, since ContractType
     * holds no reference back.
     */
    @ManyToMany
    private Set<ContractType> types;
    /**
     * Many contracts can share one purchase method, held in the select_id column.
     */
    @ManyToOne
    @JoinColumn(name = "select_id")
    private ContractSelect select;
    /**
     * Owning side of the contract-fund join table; Fund.contracts is mapped by this field, so
     * links change only when this set changes.
     */
    @ManyToMany
    private Set<Fund> funds;
    @ManyToOne
    private Step step;
    @OneToMany(mappedBy = "contract")
    @Where(clause = "enabled = 1")
    private Set<FundOutput> fundOutputs;
    @OneToMany(mappedBy = "contract")
    @Where(clause = "enabled = 1")
    private Set<ContractMaterial> materials;
    /**
     * Stored as the constant's name, so constants may be reordered safely, but renaming one leaves
     * existing rows unreadable.
     */
    @Enumerated(EnumType.STRING)
    private ContractEnum status;
    private Boolean enabled;

    public Long getId() {
        return id;
    }

    public Contract setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getProject_id() {
        return project_id;
    }

    public Contract setProject_id(Long project_id) {
        this.project_id = project_id;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public Contract setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getName() {
        return name;
    }

    public Contract setName(String name) {
        this.name = name;
        return this;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public Contract setMoney(BigDecimal money) {
        this.money = money;
        return this;
    }

    public BigDecimal getPaid() {
        return paid;
    }

    public Contract setPaid(BigDecimal paid) {
        this.paid = paid;
        return this;
    }

    public BigDecimal getUnpaid() {
        return unpaid;
    }

    public Contract setUnpaid(BigDecimal unpaid) {
        this.unpaid = unpaid;
        return this;
    }

    public Date getSign_date() {
        return sign_date;
    }

    public Contract setSign_date(Date sign_date) {
        this.sign_date = sign_date;
        return this;
    }

    public Date getNotify_date() {
        return notify_date;
    }

    public Contract setNotify_date(Date notify_date) {
        this.notify_date = notify_date;
        return this;
    }

    public Date getBegin_time() {
        return begin_time;
    }

    public Contract setBegin_time(Date begin_time) {
        this.begin_time = begin_time;
        return this;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public Contract setEnd_time(Date end_time) {
        this.end_time = end_time;
        return this;
    }

    public String getParty_b() {
        return party_b;
    }

    public Contract setParty_b(String party_b) {
        this.party_b = party_b;
        return this;
    }

    public String getOrganization() {
        return organization;
    }

    public Contract setOrganization(String organization) {
        this.organization = organization;
        return this;
    }

    public Set<ContractType> getTypes() {
        return types;
    }

    public Contract setTypes(Set<ContractType> types) {
        this.types = types;
        return this;
    }

    public ContractSelect getSelect() {
        return select;
    }

    public Contract setSelect(ContractSelect select) {
        this.select = select;
        return this;
    }

    public Set<Fund> getFunds() {
        return funds;
    }

    public Contract setFunds(Set<Fund> funds) {
        this.funds = funds;
        return this;
    }

    public Step getStep() {
        return step;
    }

    public Contract setStep(Step step) {
        this.step = step;
        return this;
    }

    public Set<FundOutput> getFundOutputs() {
        return fundOutputs;
    }

    public Set<ContractMaterial> getMaterials() {
        return materials;
    }

    public ContractEnum getStatus() {
        return status;
    }

    public Contract setStatus(ContractEnum status) {
        this.status = status;
        return this;
    }

    public Contract setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}

/*
 * Entity for one payment out of a fund linked to a contract: project and step are kept as bare ids
 * with the project's name copied alongside, while fund and contract are real many-to-one links.
 * Its contract column owns the link that Contract.fundOutputs reads, and its enabled flag decides
 * whether that collection shows it.
 */
package com.fenvilin.maintenance.domain.entity;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * 经费支出
 */
@Entity
public class FundOutput {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * Plain columns, not relations: the project name is stored here as a copy, so renaming the
     * project does not change it.
     */
    private Long project_id;
    private String project_name;
    /**
     * A bare step id, unlike Contract, which maps its step as a relation.
     */
    private Long step_id;
    private String application;
    private BigDecimal payment;
    private Date payment_time;
    private String executor;
    private String remark;
    /**
     * Owning side of the link to the fund; the foreign key is written from here.
     */
    @ManyToOne
    private Fund fund;
    /**
     * Setting this is what puts an output into Contract.fundOutputs; changing that set alone
     * writes nothing.
     */
    @ManyToOne
    private Contract contract;
    private Boolean enabled;

    public Long getId() {
        return id;
    }

    public FundOutput setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getProject_id() {
        return project_id;
    }

    public FundOutput setProject_id(Long project_id) {
        this.project_id = project_id;
        return this;
    }

    public String getProject_name() {
        return project_name;
    }

    public FundOutput setProject_name(String project_name) {
        this.project_name = project_name;
        return this;
    }

    public Long getStep_id() {
        return step_id;
    }

    public FundOutput setStep_id(Long step_id) {
        this.step_id = step_id;
        return this;
    }

    public String getApplication() {
        return application;
    }

    public FundOutput setApplication(String application) {
        this.application = application;
        return this;
    }

    public BigDecimal getPayment() {
        return payment;
    }

    public FundOutput setPayment(BigDecimal payment) {
        this.payment = payment;
        return this;
    }

    public Date getPayment_time() {
        return payment_time;
    }

    public FundOutput setPayment_time(Date payment_time) {
        this.payment_time = payment_time;
        return this;
    }

    public String getExecutor() {
        return executor;
    }

    public FundOutput setExecutor(String executor) {
        this.executor = executor;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public FundOutput setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public Fund getFund() {
        return fund;
    }

    public FundOutput setFund(Fund fund) {
        this.fund = fund;
        return this;
    }

    public Contract getContract() {
        return contract;
    }

    public FundOutput setContract(Contract contract) {
        this.contract = contract;
        return this;
    }

    public FundOutput setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}

/*
 * Entity for a fund: number, name, application, total amount, used and balance figures, notify
 * time and remark, plus the contracts that draw on it. The contract links are the inverse side of
 * Contract.funds, so they are written from Contract; there is no getter for them or for enabled,
 * and the setters return this for chaining.
 */
package com.fenvilin.maintenance.domain.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;

/**
 * 总合同经费
 */
@Entity
public class Fund {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String number;
    private String name;
    private String application;
    /**
     * amount, used and balance are three stored columns; no setter recomputes one from the others,
     * so a caller updating one must update the rest.
     */
    private BigDecimal amount;
    private BigDecimal used;
    private BigDecimal balance;
    /**
     * Mapped as a timestamp column, keeping the time of day.
     */
    private Date notify_time;
    private String remark;
    private Boolean enabled;
    /**
     * Inverse side: changes made only to this set are not persisted.
     */
    @ManyToMany(mappedBy = "funds")
    private Set<Contract> contracts;

    public Long getId() {
        return id;
    }

    public Fund setId(Long id) {
        this.id = id;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public Fund setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getName() {
        return name;
    }

    public Fund setName(String name) {
        this.name = name;
        return this;
    }

    public String getApplication() {
        return application;
    }

    public Fund setApplication(String application) {
        this.application = application;
        return this;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Fund setAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    public BigDecimal getUsed() {
        return used;
    }

    public Fund setUsed(BigDecimal used) {
        this.used = used;
        return this;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public Fund setBalance(BigDecimal balance) {
        this.balance = balance;
        return this;
    }

    public Date getNotify_time() {
        return notify_time;
    }

    public Fund setNotify_time(Date notify_time) {
        this.notify_time = notify_time;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public Fund setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public Fund setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}

/*
 * Fund record that keeps amount and used as BigDecimal exactly as given, unlike FundOutVo, which
 * turns them into Double. Setters return this for chaining. There is no balance field, and no
 * remaining amount is computed.
 */
package com.fenvilin.maintenance.domain.vo;

import java.math.BigDecimal;
import java.util.Date;

public class FundVo {
    private Long id;
    private String number;
    private String name;
    private String application;
    /**
     * Printed by toString through BigDecimal.toString, which can show exponent notation such as
     * 5E+2 for a value with negative scale.
     */
    private BigDecimal amount;
    private BigDecimal used;
    private Date notify_time;
    private String remark;

    @Override
    public String toString() {
        return "FundVo{" +
                "id=" + id +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", application='" + application + '\'' +
                ", amount=" + amount +
                ", used=" + used +
                ", notify_time=" + notify_time +
                ", remark='" + remark + '\'' +
                '}';
    }

    public Long getId() {
        return id;
    }

    public FundVo setId(Long id) {
        this.id = id;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public FundVo setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getName() {
        return name;
    }

    public FundVo setName(String name) {
        this.name = name;
        return this;
    }

    public String getApplication() {
        return application;
    }

    public FundVo setApplication(String application) {
        this.application = application;
        return this;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * Stores the caller's BigDecimal unchanged and keeps its scale, so 100.00 and 100 stay
     * distinct representations although they are numerically equal.
     */
    public FundVo setAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    public BigDecimal getUsed() {
        return used;
    }

    public FundVo setUsed(BigDecimal used) {
        this.used = used;
        return this;
    }

    public Date getNotify_time() {
        return notify_time;
    }

    public FundVo setNotify_time(Date notify_time) {
        this.notify_time = notify_time;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public FundVo setRemark(String remark) {
        this.remark = remark;
        return this;
    }
}

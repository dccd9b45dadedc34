/*
 * Output form of a fund, with its total, used and remaining amounts converted from BigDecimal to
 * Double as they are set. Every setter returns this for chaining. The three amounts are stored
 * independently, so balance is whatever the caller passes and is not derived from amount and used.
 * Its fields and setters match FundOutVo one for one.
 */
package com.fenvilin.maintenance.domain.vo;

import java.math.BigDecimal;
import java.util.Date;

public class FundOutMiniVo {
    private Long id;
    private String number;
    private String name;
    private String application;
    private Double amount;
    private Double used;
    private Double balance;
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
                ", balance=" + balance +
                ", notify_time=" + notify_time +
                ", remark='" + remark + '\'' +
                '}';
    }

    public Long getId() {
        return id;
    }

    public FundOutMiniVo setId(Long id) {
        this.id = id;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public FundOutMiniVo setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getName() {
        return name;
    }

    public FundOutMiniVo setName(String name) {
        this.name = name;
        return this;
    }

    public String getApplication() {
        return application;
    }

    public FundOutMiniVo setApplication(String application) {
        this.application = application;
        return this;
    }

    public Double getAmount() {
        return amount;
    }

    /**
     * Strips trailing zeros and parses the plain string. For example, 500.00 becomes 5E+2, prints
     * as "500" and parses to 500.0. A null argument throws NullPointerException.
     */
    public FundOutMiniVo setAmount(BigDecimal amount) {
        this.amount = Double.parseDouble(amount.stripTrailingZeros().toPlainString());
        return this;
    }

    public Double getUsed() {
        return used;
    }

    /**
     * Same conversion as setAmount; the value is not compared with amount.
     */
    public FundOutMiniVo setUsed(BigDecimal used) {
        this.used = Double.parseDouble(used.stripTrailingZeros().toPlainString());
        return this;
    }

    public Double getBalance() {
        return balance;
    }

    /**
     * Same conversion; a negative BigDecimal stays negative, because nothing clamps it at zero.
     */
    public FundOutMiniVo setBalance(BigDecimal balance) {
        this.balance = Double.parseDouble(balance.stripTrailingZeros().toPlainString());
        return this;
    }

    public Date getNotify_time() {
        return notify_time;
    }

    public FundOutMiniVo setNotify_time(Date notify_time) {
        this.notify_time = notify_time;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public FundOutMiniVo setRemark(String remark) {
        this.remark = remark;
        return this;
    }
}

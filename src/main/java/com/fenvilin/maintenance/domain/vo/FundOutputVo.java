/*
 * Describes one payment made from a fund, tied to a project, a step and a fund by their ids, with
 * the amount paid kept as Double. Only setStep_id and setProject_name return this; the other
 * setters return void. A chained call can therefore continue only after those two. toString prints
 * project_name without quotes, unlike application, executor and remark.
 */
package com.fenvilin.maintenance.domain.vo;

import java.math.BigDecimal;
import java.util.Date;

public class FundOutputVo {
    private Long id;
    private Long project_id;
    private String project_name;
    private Long step_id;
    private Long fund_id;
    private String application;
    /**
     * Holds the paid amount as a Double converted from the BigDecimal given to setPayment, so
     * getPayment and setPayment use different types.
     */
    private Double payment;
    private Date payment_time;
    private String executor;
    private String remark;

    @Override
    public String toString() {
        return "FundOutputVo{" +
                "id=" + id +
                ", fund_id=" + fund_id +
                ", project_id=" + project_id +
                ", project_name=" + project_name +
                ", application='" + application + '\'' +
                ", payment=" + payment +
                ", payment_time=" + payment_time +
                ", executor='" + executor + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStep_id() {
        return step_id;
    }

    public FundOutputVo setStep_id(Long step_id) {
        this.step_id = step_id;
        return this;
    }

    public Long getFund_id() {
        return fund_id;
    }

    public void setFund_id(Long fund_id) {
        this.fund_id = fund_id;
    }

    public Long getProject_id() {
        return project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public Double getPayment() {
        return payment;
    }

    /**
     * Converts via stripTrailingZeros and toPlainString. For example, 250.50 becomes "250.5" and
     * the double 250.5. A null payment throws NullPointerException.
     */
    public void setPayment(BigDecimal payment) {
        this.payment = Double.parseDouble(payment.stripTrailingZeros().toPlainString());
    }

    public Date getPayment_time() {
        return payment_time;
    }

    public void setPayment_time(Date payment_time) {
        this.payment_time = payment_time;
    }

    public String getExecutor() {
        return executor;
    }

    public void setExecutor(String executor) {
        this.executor = executor;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProject_name() {
        return project_name;
    }

    /**
     * One of the two chainable setters; the name is stored as given and not looked up from
     * project_id.
     */
    public FundOutputVo setProject_name(String project_name) {
        this.project_name = project_name;
        return this;
    }
}

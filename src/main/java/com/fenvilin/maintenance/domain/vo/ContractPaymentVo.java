/*
 * Carries one payment entry of a contract, linked by contract_id, with its share, amount, invoice
 * link, notify time, ordering value and enabled flag. Unlike most value objects in this package,
 * its setters return void and cannot be chained. toString prints every field and puts the string
 * fields in single quotes.
 */
package com.fenvilin.maintenance.domain.vo;

import java.util.Date;

public class ContractPaymentVo {
    private Long id;
    /**
     * Only the id of the contract is kept; nothing here loads or checks the contract itself.
     */
    private Long contract_id;
    private String des;
    /**付款比例*/
    private Double proportion;
    /**金额*/
    private Double amount;
    private String invoice_link;
    private Date notify_time;
    /**
     * Boxed Long, so it may be null; nothing in this class sorts payments by it.
     */
    private Long payment_order;
    /**
     * Boxed Boolean with three states: true, false, and null when never set. Unboxing a null into
     * a boolean throws NullPointerException.
     */
    private Boolean enabled;

    @Override
    public String toString() {
        return "ContractPaymentVo{" +
                "id=" + id +
                ", contract_id=" + contract_id +
                ", des='" + des + '\'' +
                ", proportion=" + proportion +
                ", amount=" + amount +
                ", invoice_link='" + invoice_link + '\'' +
                ", notify_time=" + notify_time +
                ", payment_order=" + payment_order +
                ", enabled=" + enabled +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getContract_id() {
        return contract_id;
    }

    public void setContract_id(Long contract_id) {
        this.contract_id = contract_id;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public Double getProportion() {
        return proportion;
    }

    public void setProportion(Double proportion) {
        this.proportion = proportion;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getInvoice_link() {
        return invoice_link;
    }

    public void setInvoice_link(String invoice_link) {
        this.invoice_link = invoice_link;
    }

    public Date getNotify_time() {
        return notify_time;
    }

    public void setNotify_time(Date notify_time) {
        this.notify_time = notify_time;
    }

    public Long getPayment_order() {
        return payment_order;
    }

    public void setPayment_order(Long payment_order) {
        this.payment_order = payment_order;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}

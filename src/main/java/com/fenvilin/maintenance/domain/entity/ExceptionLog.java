/*
 * Entity holding one logged exception: the exception's name, the method that threw it, the user,
 * IP and URI of the operation, the time, the method's parameters and the message. Every field
 * except the id is set through chaining setters, and the id is assigned by the database on insert.
 */
package com.fenvilin.maintenance.domain.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * 异常日志
 */
@Entity
public class ExceptionLog {
    /**
     * Integer rather than Long, so the id range ends at Integer.MAX_VALUE; with IDENTITY the value
     * exists only after the insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String exceptionName;
    private String exceptionMethod;
    private String operUserName;
    private String operIp;
    private String operUri;
    private Date operTime;
    @Lob
    private String methodParam;
    @Lob
    private String exceptionMessage;

    public Integer getId() {
        return id;
    }

    public String getExceptionName() {
        return exceptionName;
    }

    public ExceptionLog setExceptionName(String exceptionName) {
        this.exceptionName = exceptionName;
        return this;
    }

    public String getExceptionMethod() {
        return exceptionMethod;
    }

    public ExceptionLog setExceptionMethod(String exceptionMethod) {
        this.exceptionMethod = exceptionMethod;
        return this;
    }

    public String getOperUserName() {
        return operUserName;
    }

    public ExceptionLog setOperUserName(String operUserName) {
        this.operUserName = operUserName;
        return this;
    }

    public String getOperIp() {
        return operIp;
    }

    public ExceptionLog setOperIp(String operIp) {
        this.operIp = operIp;
        return this;
    }

    public String getOperUri() {
        return operUri;
    }

    public ExceptionLog setOperUri(String operUri) {
        this.operUri = operUri;
        return this;
    }

    public Date getOperTime() {
        return operTime;
    }

    public ExceptionLog setOperTime(Date operTime) {
        this.operTime = operTime;
        return this;
    }

    public String getMethodParam() {
        return methodParam;
    }

    public ExceptionLog setMethodParam(String methodParam) {
        this.methodParam = methodParam;
        return this;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public ExceptionLog setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
        return this;
    }
}

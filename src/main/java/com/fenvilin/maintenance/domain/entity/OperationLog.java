/*
 * Entity recording one operation: its module, type and description, the method called, the user,
 * IP and URI, the time, the project it concerns, and the new data, old data and response as text.
 * Chaining setters fill each field, and the id is assigned by the database when the row is
 * inserted.
 */
package com.fenvilin.maintenance.domain.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * 操作日志
 */
@Entity
public class OperationLog {
    /**
     * Integer id with IDENTITY generation: Hibernate inserts on persist to obtain it, and the
     * range ends at Integer.MAX_VALUE.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    /**
     * Each of these strings is whatever the caller passes; nothing here restricts their values.
     */
    private String operModule;
    private String operType;
    private String operDesc;
    private String operMethod;
    private String operUserName;
    private String operIp;
    private String operUri;
    private Date operTime;
    /**
     * An Integer, while Project ids are Long, so a project id above Integer.MAX_VALUE cannot be
     * stored here without conversion.
     */
    private Integer projectId;
    /**
     * These three are large-object columns, so whole payloads fit without a default string length
     * limit.
     */
    @Lob
    private String operNewData;
    @Lob
    private String operOldData;
    @Lob
    private String operResponse;

    public Integer getId() {
        return id;
    }

    public String getOperModule() {
        return operModule;
    }

    public OperationLog setOperModule(String operModule) {
        this.operModule = operModule;
        return this;
    }

    public String getOperType() {
        return operType;
    }

    public OperationLog setOperType(String operType) {
        this.operType = operType;
        return this;
    }

    public String getOperDesc() {
        return operDesc;
    }

    public OperationLog setOperDesc(String operDesc) {
        this.operDesc = operDesc;
        return this;
    }

    public String getOperMethod() {
        return operMethod;
    }

    public OperationLog setOperMethod(String operMethod) {
        this.operMethod = operMethod;
        return this;
    }

    public String getOperUserName() {
        return operUserName;
    }

    public OperationLog setOperUserName(String operUserName) {
        this.operUserName = operUserName;
        return this;
    }

    public String getOperIp() {
        return operIp;
    }

    public OperationLog setOperIp(String operIp) {
        this.operIp = operIp;
        return this;
    }

    public String getOperUri() {
        return operUri;
    }

    public OperationLog setOperUri(String operUri) {
        this.operUri = operUri;
        return this;
    }

    public Date getOperTime() {
        return operTime;
    }

    public OperationLog setOperTime(Date operTime) {
        this.operTime = operTime;
        return this;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public OperationLog setProjectId(Integer projectId) {
        this.projectId = projectId;
        return this;
    }

    public String getOperNewData() {
        return operNewData;
    }

    public OperationLog setOperNewData(String operNewData) {
        this.operNewData = operNewData;
        return this;
    }

    public String getOperOldData() {
        return operOldData;
    }

    public OperationLog setOperOldData(String operOldData) {
        this.operOldData = operOldData;
        return this;
    }

    public String getOperResponse() {
        return operResponse;
    }

    public OperationLog setOperResponse(String operResponse) {
        this.operResponse = operResponse;
        return this;
    }
}

/*
 * Lists log module and action names, each paired with a lowercase string.
 */
package com.fenvilin.maintenance.domain.enums;

/**
 * 日志的模块与动作
 */
public enum LogEnum {
    USER("user"),
    INSERT("insert"),
    UPDATE("update"),
    DELETE("delete");

    /**
     * The lowercase text for each constant, for example "insert" for INSERT.
     */
    private final String msg;

    LogEnum(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

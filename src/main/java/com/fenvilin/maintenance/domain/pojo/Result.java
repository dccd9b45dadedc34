/*
 * Holds the response body: a numeric code, a message and any data object. Setters return this, so
 * a result can be built in one chain.
 */
package com.fenvilin.maintenance.domain.pojo;

/**
 * 接口返回的结果
 */
public class Result {

    /**
     * Holds the status code; for errors it is taken from ExceptionEnum.getCode, which gives
     * negative values.
     */
    private Integer code;

    private String msg;

    /**
     * Typed as Object, so any payload, including null, can be attached.
     */
    private Object data;

    /**
     * Returns a new empty Result on every call, with all three fields null.
     */
    public static Result getInstance() {
        return new Result();
    }

    public Integer getCode() {
        return code;
    }

    public Result setCode(Integer code) {
        this.code = code;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public Result setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public Object getData() {
        return data;
    }

    public Result setData(Object data) {
        this.data = data;
        return this;
    }
}

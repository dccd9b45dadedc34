/*
 * Unchecked exception that carries a numeric code beside its message. It is built either from an
 * explicit code and message or from an ExceptionEnum's code and message.
 */
package com.fenvilin.maintenance.exception;

import com.fenvilin.maintenance.domain.enums.ExceptionEnum;

/**
 * 自定义异常
 */
public class DescribeException extends RuntimeException {

    private static final long serialVersionUID = 1721399907506190029L;

    private Integer code;

    public DescribeException(Integer code, String msg) {
        super(msg);
        this.code = code;
    }

    public DescribeException(ExceptionEnum exceptionEnum) {
        super(exceptionEnum.getMsg());
        this.code = exceptionEnum.getCode();
    }

    /**
     * Package-private, so GlobalExceptionHandler in this package can read the code for the error
     * response.
     */
    Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "DescribeException { " + "code = " + code + " msg = " + this.getMessage() + " }";

    }
}

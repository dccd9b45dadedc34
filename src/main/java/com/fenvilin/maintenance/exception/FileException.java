/*
 * Is an unchecked exception for file errors. It takes its message and numeric code from an
 * ExceptionEnum constant.
 */
package com.fenvilin.maintenance.exception;

import com.fenvilin.maintenance.domain.enums.ExceptionEnum;

/**
 * 文件异常
 */
public class FileException extends RuntimeException {

    /**
     * A fixed serialVersionUID keeps the serialized form stable if the class changes.
     */
    private static final long serialVersionUID = 4270214626316573842L;

    private final Integer code;

    /**
     * The message goes to RuntimeException, so getMessage() returns the enum text and the code is
     * kept separately.
     */
    public FileException(ExceptionEnum exceptionEnum) {
        super(exceptionEnum.getMsg());
        this.code = exceptionEnum.getCode();
    }

    /**
     * Package-private, so only classes in this exception package can read the code.
     */
    Integer getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Prints both the code and the message. For DIRECTORY_CREATE_ERROR, the code part reads
        // code = -40.
        return "FileException { " + "code = " + code + " msg = " + this.getMessage() + " }";
    }
}

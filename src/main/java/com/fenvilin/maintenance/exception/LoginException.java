/*
 * Spring Security authentication exception that also carries a numeric code, set either directly
 * or from an ExceptionEnum's code and message.
 */
package com.fenvilin.maintenance.exception;

import com.fenvilin.maintenance.domain.enums.ExceptionEnum;

import org.springframework.security.core.AuthenticationException;

public class LoginException extends AuthenticationException {

    private static final long serialVersionUID = 716346130825379873L;

    private Integer code;

    public LoginException(Integer code, String msg) {
        super(msg);
        this.code = code;
    }

    public LoginException(ExceptionEnum exceptionEnum) {
        super(exceptionEnum.getMsg());
        this.code = exceptionEnum.getCode();
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Returns this, so a code can be changed right after construction in one expression.
     */
    public LoginException setCode(Integer code) {
        this.code = code;
        return this;
    }
}

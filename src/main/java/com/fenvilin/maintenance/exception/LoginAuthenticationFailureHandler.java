/*
 * Handles a failed login for Spring Security. It logs the cause and writes a JSON error built from
 * LOGIN_ERROR. The reply is the same whatever the cause, so it does not reveal whether the
 * username or the password was wrong.
 */
package com.fenvilin.maintenance.exception;

import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.utils.JsonUtil;
import com.fenvilin.maintenance.utils.ResultUtil;

import java.io.IOException;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;

/**
 * 登录失败：返回错误结果
 */
public class LoginAuthenticationFailureHandler implements AuthenticationFailureHandler {

    private static final Logger logger = LoggerFactory.getLogger(LoginAuthenticationFailureHandler.class);

    @Override
    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response,
                                        AuthenticationException exception) throws IOException {
        // The cause's message is logged here only; the client always gets the fixed LOGIN_ERROR
        // text.
        logger.error("LoginAuthenticationFailureHandler | onAuthenticationFailure | " + exception.getMessage());
        // The content type and charset must be set before getWriter() is called, or the writer
        // will not encode the Chinese message as UTF-8.
        response.setContentType("application/json; charset=utf-8");
        // requireNonNull throws NullPointerException if JsonUtil.toJson returns null, so the
        // literal text null is never written. The HTTP status is not changed here.
        response.getWriter().write(Objects.requireNonNull(JsonUtil.toJson(ResultUtil.error(ExceptionEnum.LOGIN_ERROR))));
    }
}

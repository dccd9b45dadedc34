/*
 * Turns any exception that escapes a controller into a Result error body. Checks run in order.
 * DescribeException and FileException pass on their own code and message. AccessDeniedException
 * becomes PERMISSION_DENIED. A class whose simple name is NullPointerException gets that enum's
 * code. Everything else becomes UNKNOWN_ERROR.
 */
package com.fenvilin.maintenance.exception;

import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.utils.ResultUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

//全局异常处理
@ControllerAdvice
@ResponseBody
public class GlobalExceptionHandler {

    private static final Logger logger = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    // 拦截捕捉异常
    @ExceptionHandler(value = Exception.class)
    public Result exceptionGet(Exception e) {
        if (e instanceof DescribeException) {
            DescribeException myException = (DescribeException) e;
            logger.error("[ 异常 >> " + e.toString() + " ]");
            return ResultUtil.error(myException.getCode(), myException.getMessage());
        }

        if (e instanceof FileException) {
            FileException myException = (FileException) e;
            logger.error("[ 异常 >> " + e.toString() + " ]");
            return ResultUtil.error(myException.getCode(), myException.getMessage());
        }
        if (e instanceof AccessDeniedException) {
            logger.error("[ 异常 >> " + e.toString() + " ]");
            return ResultUtil.error(ExceptionEnum.PERMISSION_DENIED);
        }

        // Takes the simple class name from the full one: java.lang.NullPointerException splits
        // into java, lang and NullPointerException, and the last part is compared to the enum
        // constant's name.
        String[] str_arr = e.getClass().getName().split("\\.");

        if (str_arr[str_arr.length - 1].equals(ExceptionEnum.NullPointerException.name())) {
            logger.error("[ 异常 >> "+" ]", e);
            return ResultUtil.error(ExceptionEnum.NullPointerException);
        }

        // The last two branches pass the exception itself to the logger, so the stack trace is
        // kept; the earlier branches log only its toString.
        logger.error("[ 异常 >> "+" ]", e);
        return ResultUtil.error(ExceptionEnum.UNKNOWN_ERROR);
    }

}

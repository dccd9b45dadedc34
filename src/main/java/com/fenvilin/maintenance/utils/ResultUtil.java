package com.fenvilin.maintenance.utils;

import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.pojo.Result;

import java.util.HashMap;

/**
 * 结果工具类
 **/
public class ResultUtil {

    /**
     * 成功
     *
     * @param msg 信息
     * @return 成功
     */
    public static Result success(String msg) {
        return Result.getInstance().setCode(200).setMsg(msg).setData(null);
    }

    /**
     * 成功 带参数
     *
     * @param msg 信息
     * @param obj 对象
     * @return 成功
     */
    public static Result success(String msg, Object obj) {
        return Result.getInstance().setCode(200).setMsg(msg).setData(obj);
    }

    /**
     * 成功
     *
     * @param total 总数
     * @param obj   对象
     * @return 成功
     */
    public static Result success(Long total, Object obj) {
        // Paged payload: {"list": obj, "total": total}. For a page of 10 rows out of 42, list
        // holds 10 and total is 42.
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("list", obj);
        map.put("total", total);
        return Result.getInstance().setCode(200).setMsg("success").setData(map);
    }

    /**
     * 成功
     *
     * @return 成功
     */
    public static Result success() {
        // The message is fixed as "success" and the data is null.
        return success("success");
    }

    /**
     * 错误
     *
     * @param code 状态码
     * @param msg  信息
     * @return 错误
     */
    public static Result error(Integer code, String msg) {
        // The code is passed through as given and is not checked against ExceptionEnum.
        return Result.getInstance().setCode(code).setMsg(msg).setData(null);
    }

    /**
     * 错误
     *
     * @param exceptionEnum 异常枚举
     * @return 错误
     */
    public static Result error(ExceptionEnum exceptionEnum) {
        // The code and message both come from the enum, so responses stay consistent with thrown
        // DescribeExceptions.
        return Result.getInstance().setCode(exceptionEnum.getCode()).setMsg(exceptionEnum.getMsg()).setData(null);
    }

    /**
     * 错误
     *
     * @param exceptionEnum 异常枚举
     * @param obj           对象
     * @return 错误
     */
    public static Result error(ExceptionEnum exceptionEnum, Object obj) {
        return Result.getInstance().setCode(exceptionEnum.getCode()).setMsg(exceptionEnum.getMsg()).setData(obj);
    }
}

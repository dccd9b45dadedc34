/*
 * Defines the error codes and messages that make up error responses. The codes are negative and
 * grouped by tens: general errors from -1 to -7, token and login errors from -10, then users,
 * projects, files, steps, contracts and funds. ResultUtil.error takes one of these constants.
 * FileException copies its code and message.
 */
package com.fenvilin.maintenance.domain.enums;

/**
 * 异常枚举：code 与 msg 组成接口返回的错误结果
 */
public enum ExceptionEnum {
    UNKNOWN_ERROR(-1, "未知错误"),
    /**
     * The constant name matches the Java exception class, so refer to it through the enum to avoid
     * confusing the two.
     */
    NullPointerException(-2, "空指针异常"),
    INPUT_ERROR(-3, "输入错误"),
    PERMISSION_DENIED(-4, "没有操作权限"),
    SAVE_ERROR(-5, "保存失败"),
    UPDATE_ERROR(-6, "更新失败"),
    DELETE_ERROR(-7, "删除失败"),

    /**
     * Tokens and login use -10 to -13; LoginAuthenticationFailureHandler answers with LOGIN_ERROR.
     */
    WITHOUT_TOKEN(-10, "没有 Token"),
    TOKEN_EXPIRED(-11, "Token 已过期"),
    TOKEN_INVALID(-12, "非法 Token"),
    LOGIN_ERROR(-13, "用户名或密码错误"),

    USER_EXIST(-20, "用户已存在"),
    USER_NOT_EXIST(-21, "用户不存在"),

    PROJECT_NOT_EXIST(-30, "项目不存在"),
    PROJECT_TYPE_EXIST(-31, "项目类型已存在"),
    PROJECT_TYPE_NOT_EXIST(-32, "项目类型不存在"),
    PROJECT_TYPE_IS_NECESSARY(-33, "项目类型是必须的"),
    PROJECT_LABEL_NOT_EXIST(-34, "项目标签不存在"),
    PROJECT_TASK_BOOK_EXIST(-35, "项目任务书已存在"),
    PROJECT_TASK_BOOK_NOT_EXIST(-36, "项目任务书不存在"),
    PROJECT_TASK_BOOK_MATERIAL_NOT_EXIST(-37, "项目任务书材料不存在"),

    DIRECTORY_CREATE_ERROR(-40, "文件夹创建失败"),
    FILE_CREATE_ERROR(-41, "文件创建失败"),
    FILE_UPLOAD_OBJECT_NOT_EXIST(-42, "上传的文件不存在"),
    FILE_UPLOAD_TYPE_NOT_DEFINED(-43, "上传的文件没有后缀"),

    STEP_EXIST(-50, "环节已存在"),
    STEP_NOT_EXIST(-51, "环节不存在"),
    STEP_MATERIAL_NOT_EXIST(-52, "环节材料不存在"),

    /**
     * Contract errors run from -60 to -70.
     */
    CONTRACT_EXIST(-60, "合同已存在"),
    CONTRACT_NOT_EXIST(-61, "合同不存在"),
    CONTRACT_HAS_NOT_COMPELETED(-62, "合同还未完成所有支付"),
    CONTRACT_TYPE_EXIST(-63, "合同类型已存在"),
    CONTRACT_TYPE_NOT_EXIST(-64, "合同类型不存在"),
    CONTRACT_TYPE_ERROR(-65, "合同类型超出限制"),
    CONTRACT_SELECT_EXIST(-66, "采购方式已存在"),
    CONTRACT_SELECT_NOT_EXIST(-67, "采购方式不存在"),
    CONTRACT_MATERIAL_EXIST(-68, "合同材料已存在"),
    CONTRACT_MATERIAL_NOT_EXIST(-69, "合同材料不存在"),
    CONTRACT_MATERIAL_HAS_NOT_EXIST(-70, "存在不存在的合同材料"),

    /**
     * Fund errors start at -80, leaving -71 to -79 unused.
     */
    FUND_EXIST(-80, "经费已存在"),
    FUND_NOT_EXIST(-81, "经费不存在"),
    FUND_SHOULD_NOT_BE_NULL(-82, "经费来源不能为空"),
    FUND_OUTPUT_NOT_EXIST(-83, "经费支出不存在"),
    FUND_OUTPUT_EXCESSIVE(-84, "经费支出超出合同未付金额"),
    INSUFFICIENT_BALANCE_OF_FUND(-85, "经费余额不足");

    /**
     * Nothing in this enum checks that codes are unique, so a new constant must pick a code no
     * other constant uses.
     */
    private final Integer code;

    private final String msg;

    ExceptionEnum(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

package com.fenvilin.maintenance.annotation;

import com.fenvilin.maintenance.domain.enums.LogEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 系统审计
 * @Target指定注解的作用目标
 * @Retention()指定一个注解可以保留多久
 * @Documented()JDK提供的元注解,它代表一个注解将会被javadoc文档化,任何人可以看到这个注解的用法
 */
@Target(ElementType.METHOD)     //指该系统审计注解只能用于方法上
@Retention(RetentionPolicy.RUNTIME)      //该系统审计注解始终不丢弃，依然存在于JVM中
@Documented    //使该注解可被JavaDoc工具文档化
public @interface OperLog {

    /**
     * 模块
     */
    public LogEnum operModul() ;

    /**
     * 动作
     */
    public LogEnum operType();

    /**
     * 描述
     * @return {String}
     */
    public String operDesc();

    /**
     * 服务
     * @return {String}
     */
    public String operService() default "";
}

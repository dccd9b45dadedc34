/*
 * Declares a method annotation, retained at runtime so reflection can read it, naming a LogEnum
 * module and action type plus an optional description and service string that both default to
 * empty.
 */
package com.fenvilin.maintenance.annotation;

import com.fenvilin.maintenance.domain.enums.LogEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)         //指该系统审计注解只能用于方法上
@Retention(RetentionPolicy.RUNTIME)     //该系统审计注解始终不丢弃,依然存在于JVM中
@Documented     //使该注解可被JavaDoc工具文档化
public @interface ProjectOperLog {


    LogEnum operType();

    String operDesc() default "";

    LogEnum operModul();

    String operService() default "";
}

/*
 * Method annotation that is kept at run time so reflection can read its author, date and version;
 * date has no default, so each use must set it.
 */
package com.renvatia.book.ui.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义注解类
 */
@Retention(RetentionPolicy.RUNTIME) //表示自定义注解的生命周期，RUNTIME代表运行时可通过反射读取
@Target(ElementType.METHOD) //控制自定义注解的使用范围，METHOD方法上面
public @interface ReflectAnnotation {
    public String author() default "reflect";
    public String date();
    public int version() default 1;
}

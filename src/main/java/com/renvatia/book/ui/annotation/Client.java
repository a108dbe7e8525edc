/*
 * Three methods of different visibility carry ReflectAnnotation so it can be read by reflection;
 * any field a use leaves out takes its default.
 */
package com.renvatia.book.ui.annotation;

/**
 * 使用注解类
 */
public class Client {

    @ReflectAnnotation(author = "devuser",date = "2019-12-26",version = 1)
    public void allTest(){

    }

    @ReflectAnnotation(date = "2019-12-27",version = 2)
    protected void test1(){

    }

    @ReflectAnnotation(date = "2019-12-28")
    private void test2(){

    }
}

/*
 * Extends the base response's code and message with a string payload.
 */
package com.renvatia.book;

/**
 * 服务端响应数据封装模型
 */
public class ActionResp extends BaseResp {
    public String data;//业务数据 
}

package com.renvatia.book;

/**
 * 服务端返回基础实体
 */
public class BaseResp {
    /**
     * Status fields shared by every response; ActionResp adds the data payload.
     */
    public String respcode;//响应码
    public String msg;//提示消息
}

/*
 * Response wrapper whose exposed data field holds the login token result.
 */
package com.renvatia.book.ui.user.bean;

import com.google.gson.annotations.Expose;
import com.renvatia.book.BaseResp;

/**
 * 登录返回结果
 */
public class Login extends BaseResp {
    @Expose
    public LoginToken data;
}

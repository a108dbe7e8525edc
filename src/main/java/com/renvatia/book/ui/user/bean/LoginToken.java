/*
 * Login result holding the session token and an integer pay-password field.
 */
package com.renvatia.book.ui.user.bean;

import com.google.gson.annotations.Expose;

/**
 * 登录返回过来的token
 */
public class LoginToken{
    @Expose
    public String token;
    @Expose
    public Integer issetPayPwd;
}

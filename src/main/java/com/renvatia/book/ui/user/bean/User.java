/*
 * Response wrapper whose exposed data field holds the user profile bean.
 */
package com.renvatia.book.ui.user.bean;

import com.google.gson.annotations.Expose;
import com.renvatia.book.BaseResp;

public class User extends BaseResp{
    @Expose
    public UserBean data;
}

/*
 * Shows the login state and lets the user log in or out by setting AccountUtils.userInfo. After
 * login it resumes the route passed as "path" with the original extras, then closes.
 */
package com.example.login

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.frame.baselibrary.RoutePath
import com.frame.baselibrary.ui.BaseActivity

@Route(path = RoutePath.LOGIN_PATH)
class LoginMainActivity : BaseActivity() {
    var path: String? = null

    private var tvState:TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_login)
        // LoginNavigationCallBack fills this after a redirect; null or empty means login just
        // closes.
        path = intent.getStringExtra("path")
        initView()
        updateLoginState()
    }

    private fun initView(){
        tvState = findViewById<TextView>(R.id.tv_login_state)
    }
    /**
     * Stores a fixed user and refreshes the label, then continues to the saved route with this
     * intent's extras before finishing.
     */
    fun login(view:View){
        AccountUtils.userInfo = UserInfo("10086","Admin")
        updateLoginState()
        if(!path.isNullOrEmpty()){
            ARouter.getInstance().build(path).with(intent.extras).navigation()
        }
        finish()
    }

    private fun updateLoginState(){

        tvState?.text = "这里是登录界面：${
            if (AccountUtils.userInfo == null) "未登录" else AccountUtils.userInfo?.getUserName()
        }"
    }

    fun exit(view:View){
        AccountUtils.userInfo = null
        updateLoginState()
    }
}

/*
 * Logs a user in with a phone number and a code. onCreate sets the layout, then subscribes to the
 * model's user LiveData, and only then wires the click listeners. A login click shows the loading
 * dialog and hands the two fields to LoginModel.login. The model's answer comes back through the
 * observer, which closes the dialog. The countdown view and the visibility toggle only change this
 * screen's views.
 */
package com.renvatia.book.ui.user

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.frame.baselibrary.ui.BaseActivity
import com.frame.baselibrary.util.ToastUtils
import com.frame.baselibrary.util.UtilSoftKeyboard
import com.frame.baselibrary.util.Utils
import com.frame.baselibrary.wight.RxTimeCountView
import com.renvatia.book.R
import com.renvatia.book.local.LoginManager
import com.renvatia.book.ui.HomeActivity
import com.renvatia.book.ui.user.model.LoginModel

class LoginActivity :BaseActivity() {

    /**
     * The views are looked up lazily, on first use inside initListener, so the lookups run after
     * setContentView has set the layout.
     */
    private val loginModel by lazy { getViewModel(LoginModel::class.java) }
    private val btLogin by lazy { findViewById<Button>(R.id.btLogin) }
    private val etAccount by lazy { findViewById<EditText>(R.id.etAccount) }
    private val etPwd by lazy { findViewById<EditText>(R.id.etPwd) }
    private val tvTime by lazy { findViewById<RxTimeCountView>(R.id.tvTime) }
    private val tvLook by lazy { findViewById<ImageView>(R.id.tvLook) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_account_activity)
        loginModel.userInfoLiveData.observe(this, Observer {
            // The dialog closes on every emission, including an empty result. Only a result with
            // non-null data stores the user and opens the home screen.
            loadingDialog.dismiss()
            it.data?.let { user ->
                LoginManager.setLoginUser(user)
                HomeActivity.start(this)
                ToastUtils.showLong("登录成功")
            }

        })
        initListener()
    }

    private fun initListener() {

        btLogin.setOnClickListener {
            UtilSoftKeyboard.hide(etAccount)
            // The second field's text is sent under the "code" key, and neither field is checked
            // for being empty before sending.
            val user = etAccount.text.toString()
            val pwd = etPwd.text.toString()
            loadingDialog.show(this)
            val params = HashMap<String, String>()
            params.put("phone",user)
            params.put("code",pwd)
            loginModel.login(params)
        }
        tvTime.setOnClickListener {
            tvTime.setTextContent("获取验证码", "重新发送(%ss)")
            tvTime.startInterval(60)
            tvTime.setListenter(object : RxTimeCountView.OnTimeListenter {
                override fun onRun(time: Long) {}
                // This runs when the 60-second count ends, and it restores the view's colour and
                // its enabled state.
                override fun onComplete() {
                    tvTime.setTextColor(Color.parseColor("#3c75ed"))
                    tvTime.isEnabled = true
                }
            })
        }

        tvLook.setOnClickListener {
            // The returned flag picks the icon: true shows the look_ok image, false the look_no
            // image.
            val lookEditPassWord = Utils.lookEditPassWord(etPwd)
            (it as ImageView).setImageResource(if(lookEditPassWord) R.mipmap.user_register_look_ok else R.mipmap.user_register_look_no)
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?) {
            // If activity is null, nothing is started.
            activity?.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }
}

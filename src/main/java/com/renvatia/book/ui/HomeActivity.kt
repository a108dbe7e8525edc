/*
 * Hosts the app's five bottom tabs in one container, R.id.frame_content. A tap on a tab layout
 * goes through onclickIndex, which calls switchTab only when that tab is not already selected and
 * then leaves just that layout selected. switchTab builds a single transaction. It detaches the
 * current fragment, then either creates and adds the target tab's fragment on first use, tagged
 * with its class's simple name, or reattaches it if it is detached, and commits. Fragments stay in
 * the manager once they are made and lose only their views while hidden.
 */
package com.renvatia.book.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.frame.baselibrary.ui.BaseActivity
import com.renvatia.book.R
import com.renvatia.book.ui.fragment.FourFragment
import com.renvatia.book.ui.fragment.MiddleFragment
import com.renvatia.book.ui.fragment.OneFragment
import com.renvatia.book.ui.fragment.ThreeFragment
import com.renvatia.book.ui.fragment.TwoFragment
import com.renvatia.book.ui.user.Test
import com.renvatia.book.utils.TTSUtils
import kotlin.concurrent.thread

/**
 * 主页
 */

class HomeActivity : BaseActivity() {
    /**
     * Each tab's fragment is null until switchTab first creates it or onCreate finds a restored
     * one by its tag. Once set, it is reused and never created again.
     */
    private var mainFragment: OneFragment? = null
    private var partyFragment: TwoFragment? = null
    private var mallFragment: ThreeFragment? = null
    private var voiceOrderFragment: MiddleFragment? = null
    private var userFragment: FourFragment? = null

    /**
     * The fragment shown in frame_content, which the next switchTab detaches. It is null before
     * the first switch.
     */
    private var currentFragment: Fragment? = null
    private var showingIndex = 0
    /**
     * The five tab layouts in index order 0 to 4, matching the cases in switchTab. onclickIndex
     * reads their selected state to tell which tab is showing.
     */
    private lateinit var radioButtons: Array<LinearLayout?>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val llGoHome = findViewById<LinearLayout>(R.id.layout_home)
        val llParty = findViewById<LinearLayout>(R.id.layout_party)
        val rlVoiceOrder = findViewById<LinearLayout>(R.id.rl_voice_order)
        val llMall = findViewById<LinearLayout>(R.id.layout_mall)
        val llMine = findViewById<LinearLayout>(R.id.layout_my)
        radioButtons = arrayOf(llGoHome, llParty, rlVoiceOrder, llMall, llMine)
        // After a recreation the manager has restored the tab fragments: they are taken back by
        // their tags, so none is added a second time. The one still attached is current, to be
        // detached by the switch to tab 0 below, unless it is tab 0's own.
        mainFragment = supportFragmentManager.findFragmentByTag(OneFragment::class.java.simpleName) as OneFragment?
        partyFragment = supportFragmentManager.findFragmentByTag(TwoFragment::class.java.simpleName) as TwoFragment?
        voiceOrderFragment = supportFragmentManager.findFragmentByTag(MiddleFragment::class.java.simpleName) as MiddleFragment?
        mallFragment = supportFragmentManager.findFragmentByTag(ThreeFragment::class.java.simpleName) as ThreeFragment?
        userFragment = supportFragmentManager.findFragmentByTag(FourFragment::class.java.simpleName) as FourFragment?
        currentFragment = supportFragmentManager.findFragmentById(R.id.frame_content)?.takeIf { it !== mainFragment }
        /**默认选中页面*/
        onclickIndex(0)
        /**设置主页的点击事件*/initListener()
    }


    /**
     * Hides the system navigation bar. With immersive sticky, the bar reappears only briefly after
     * a swipe from the screen edge.
     */
    internal fun hideNavigationBar() {
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // hide nav bar
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * Setting the flags to immersive sticky alone clears the hide-navigation flag, so the bar
     * shows again.
     */
    private fun showNavigationBar() {
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = uiOptions
    }

    /**设置主页的点击事件*/
    private fun initListener() {
        findViewById<LinearLayout>(R.id.layout_home).setOnClickListener {
            // Each tap on the home tab starts a new background thread for speech, so the speech
            // does not hold up the tab switch below.
            thread {
                TTSUtils.getInstance().speak("你好！", this@HomeActivity)
            }
            hideNavigationBar()
            onclickIndex(0)
        }
        test.setOnClickListener(object : Test.TestOnClickListener{
            override fun onClick(v: View?) {

            }
        })

        test.setKotlinOnClickListener{

        }
        findViewById<LinearLayout>(R.id.layout_party).setOnClickListener {
            showNavigationBar()
            onclickIndex(1)
        }

        findViewById<LinearLayout>(R.id.rl_voice_order).setOnClickListener {
            onclickIndex(2)
        }
        findViewById<LinearLayout>(R.id.layout_mall).setOnClickListener {
            onclickIndex(3)
        }
        findViewById<LinearLayout>(R.id.layout_my).setOnClickListener {
            onclickIndex(4)
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?){
            val intent = Intent(activity, HomeActivity::class.java)
            activity?.startActivity(intent)
        }
    }

    /**
     * Example: at start no layout is selected, so onclickIndex(0) switches to tab 0. Tapping tab 0
     * again finds it already selected and only resets the same states. The index must be 0 to 4,
     * or the array access throws.
     */
    private fun onclickIndex(index: Int) {
        if (!radioButtons[index]!!.isSelected) {
            switchTab(index)
        }
        //重置所有选中状态
        for (radioButton in radioButtons) {
            radioButton!!.isSelected = false
        }
        radioButtons[index]!!.isSelected = true
    }


    val test = Test()

    /**切换Tab*/
    private fun switchTab(tabIndex: Int) {
        val oldTab = currentFragment
        val transaction = supportFragmentManager.beginTransaction()
        if (oldTab != null) {
            transaction.detach(oldTab)
        }
        showingIndex = tabIndex
        when (tabIndex) {
            0 -> {
                if (mainFragment == null) {
                    mainFragment = OneFragment.newInstance()
                    transaction.add(R.id.frame_content, mainFragment as OneFragment,
                            OneFragment::class.java.simpleName)
                }
                currentFragment = mainFragment
            }
            1 -> {
                if (partyFragment == null) {
                    partyFragment = TwoFragment.newInstance()
                    transaction.add(R.id.frame_content, partyFragment as TwoFragment,
                            TwoFragment::class.java.simpleName)
                }
                currentFragment = partyFragment
            }
            2 -> {
                if (voiceOrderFragment == null) {
                    voiceOrderFragment = MiddleFragment.newInstance()
                    transaction.add(R.id.frame_content, voiceOrderFragment as MiddleFragment,
                            MiddleFragment::class.java.simpleName)
                }
                currentFragment = voiceOrderFragment
            }
            3 -> {
                if (mallFragment == null) {
                    mallFragment = ThreeFragment.newInstance()
                    transaction.add(R.id.frame_content, mallFragment as ThreeFragment,
                            ThreeFragment::class.java.simpleName)
                }
                currentFragment = mallFragment
            }
            4 -> {
                if (userFragment == null) {
                    userFragment = FourFragment.newInstance()
                    transaction.add(R.id.frame_content, userFragment as FourFragment,
                            FourFragment::class.java.simpleName)
                }
                currentFragment = userFragment
            }
        }
        // A fragment that was just added is not detached and needs no attach. Only a fragment
        // shown before, and detached by an earlier switch, is reattached here.
        if (currentFragment != null && (currentFragment as Fragment).isDetached) {
            transaction.attach((currentFragment as Fragment))
        }
        // The commit is queued, not run at once. Allowing state loss lets it go through even after
        // the activity has saved its state, but then the change can be lost when the activity is
        // recreated.
        transaction.commitAllowingStateLoss()
    }
}

/*
 * Hosts two fragments in a ViewPager linked to a TabLayout whose tab titles come from the titles
 * array. A selection listener gives only the selected tab a custom TextView inflated from tab_item
 * and removes it from the tab being left. The first tab gets its custom view by hand at startup,
 * after the listener is registered.
 */
package com.renvatia.book.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.frame.baselibrary.ui.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.renvatia.book.R
import com.renvatia.book.ui.adapter.LayoutPagerAdapter
import com.renvatia.book.ui.fragment.OneFragment
import com.renvatia.book.ui.fragment.TwoFragment

class TabLayoutActivity : BaseActivity() {
    /**
     * Paired with fragments by index, so the first title labels OneFragment and the second labels
     * TwoFragment.
     */
    private val titles = arrayOf("推荐", "分类")

    private var fragments: MutableList<Fragment> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tablayout_activity)
        initView()
    }

    private fun initView() {
        // The add order must match the titles order, or tabs show the wrong labels.
        fragments.add(OneFragment())
        fragments.add(TwoFragment())
        val adapter = LayoutPagerAdapter(
            supportFragmentManager,
            fragments, titles
        )

        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Clearing the custom view returns the tab to its default look.
                tab?.customView =null
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                setCustomView(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        // Tab 0 is already selected before the listener is added, so onTabSelected does not run
        // for it.
        setCustomView(findViewById<TabLayout>(R.id.tabLayout).getTabAt(0))
    }

    private fun setCustomView(tab: TabLayout.Tab?) {
        // The cast throws ClassCastException if the root of tab_item is not a TextView.
        val view = LayoutInflater.from(this).inflate(R.layout.tab_item,null)as TextView
        view.text =tab?.text
        tab?.customView =view
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            val intent = Intent(context, TabLayoutActivity::class.java)
            context?.startActivity(intent)
        }
    }
}

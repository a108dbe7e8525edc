/*
 * Shows a vertical RecyclerView list of the eight strings "1" to "8" through a FourAdapter, and
 * offers a static start helper that other screens call to open this activity.
 */
package com.renvatia.book.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.frame.baselibrary.ui.BaseActivity
import com.renvatia.book.R
import com.renvatia.book.ui.fragment.FourAdapter

class ScrollviewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scrollview)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)

        // The lazy delegate builds the adapter on its first read, which is its assignment to the
        // RecyclerView below.
        val fourAdapter: FourAdapter by lazy {
            FourAdapter()
        }

        val arrayList = arrayListOf(
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8"
        )

        findViewById<RecyclerView>(R.id.recyclerView).adapter = fourAdapter;
        // The data is set after the adapter is attached.
        fourAdapter.setNewData(arrayList);
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?) {
            val intent = Intent(activity, ScrollviewActivity::class.java)
            // With a null activity, the intent is still built but nothing is started.
            activity?.startActivity(intent)
        }
    }
}

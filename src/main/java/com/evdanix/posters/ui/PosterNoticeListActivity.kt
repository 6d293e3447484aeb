/*
 * Lists notice posters in a RecyclerView. PosterManager.loadPosters is asked for display area "0"
 * and delivers either the list, which goes to the adapter, or a failure.
 */
package com.evdanix.posters.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.share.PosterManager
import com.evdanix.posters.R
import com.evdanix.posters.adapters.PosterNoticeListAdapter

/**
 * All notice posters of the home page ("0" display area) as a list; opened from the "me" tab.
 */
class PosterNoticeListActivity : AppCompatActivity() {

    private val adapter = PosterNoticeListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.poster_activity_notice_list)
        findViewById<View>(R.id.poster_notice_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.poster_notice_rv)
        val empty = findViewById<TextView>(R.id.poster_notice_empty)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        PosterManager.loadPosters(this, "0", 0, { posters ->
            adapter.submitList(posters)
            // The empty label shows for an empty result and for a failure; on failure the list
            // keeps what it held, which on first load is nothing.
            empty.visibility = if (posters.isEmpty()) View.VISIBLE else View.GONE
        }, {
            empty.visibility = View.VISIBLE
        })
    }
}

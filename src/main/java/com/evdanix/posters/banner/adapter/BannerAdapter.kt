package com.evdanix.posters.banner.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of the poster banner pages (same contract as the course banner's adapter).
 */
abstract class BannerAdapter<T, VH : RecyclerView.ViewHolder>(datas: List<T>?) :
    com.android.duia.courses.customize.banner.adapter.BannerAdapter<T, VH>(datas)

package com.evdanix.cyleria.ui.home.event

import com.evdanix.posters.model.PosterBean

/**
 * Posters of the class list banner; null when there are none or the network failed.
 */
data class ClassListBannerDataEvent(val list: List<PosterBean>?)

package com.evdanix.cyleria.ui_new.report.view

import android.graphics.drawable.Animatable
import imageload.ImageListener
import imageinfo.LivingPermission

/**
 * Every callback is empty, so load progress, success and failure are all ignored, with no logging
 * or retry.
 */
class ReportImageListener : ImageListener<LivingPermission> {
    override fun onSubmit(id: String?, callerContext: Any?) {
    }

    override fun onFinalImageSet(id: String?, imageInfo: LivingPermission?, anim: Animatable?) {

    }

    override fun onIntermediateImageSet(id: String?, imageInfo: LivingPermission?) {
    }

    override fun onFailure(id: String?, throwable: Throwable?) {
    }

    override fun onRelease(id: String?) {
    }

    override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
    }
}

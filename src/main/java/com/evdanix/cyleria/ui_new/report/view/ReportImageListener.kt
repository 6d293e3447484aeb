/*
 * Fresco controller listener in which every callback is empty. Attaching it leaves image loading
 * unchanged, and submit, intermediate, final, failure and release events all pass without action.
 */
package com.evdanix.cyleria.ui_new.report.view

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo
class ReportImageListener : ControllerListener<ImageInfo> {
    override fun onSubmit(id: String?, callerContext: Any?) {
    }

    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {

    }

    override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
    }

    override fun onFailure(id: String?, throwable: Throwable?) {
    }

    override fun onRelease(id: String?) {
    }

    override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
    }
}

package com.evdanix.cyleria.ui_new.course_home.presenter

// Empty result callback used when the presenter is destroyed
internal object IgnoredExtensionEntrance : (Boolean) -> Unit {
    /**
     * The flag is discarded, so calling this has no effect.
     */
    override fun invoke(value: Boolean) {
    }
}

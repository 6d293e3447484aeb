package com.evdanix.qbankapp.appqbank.utils;

import android.app.Application;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/** The image pipeline configuration the app hands to Fresco at start. */
public class ControllerConfigProvider {

    private ControllerConfigProvider() {
    }

    public static ImagePipelineConfig createConfig(Application application) {
        return ImagePipelineConfig.newBuilder(application).build();
    }
}

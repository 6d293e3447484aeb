/*
 * Lazily builds one shared IntegralAExportInterFace. initInterFace reflectively creates an
 * IntegralModel and casts it to the interface. getInstance then wraps that target in a JDK dynamic
 * proxy handled by IntegralDynamicProxy, so a failing or absent target gives type-default return
 * values instead of exceptions.
 */
package com.evdanix.module_frame.integral;

import com.evdanix.integral.helper.export.IntegralModel;

import java.lang.reflect.Proxy;

public class IntegralAExportHelper {
    /**
     * Same values as the INTEGRAL_ constants in IntegralExportHelper.
     */
    public static final int INTEGRAL_FAIL = 2;
    public static final int INTEGRAL_LAST = 1;
    static IntegralAExportInterFace aExportHelper;
    static IntegralAExportInterFace proxy;

    public static IntegralAExportInterFace getInstance() {
        IntegralAExportInterFace aExportInterFace=null;
        try {
            if (aExportHelper == null) {
                aExportHelper = initInterFace();
            }
            if (proxy == null) {
                // Built only once; later calls reuse this proxy with whatever target it captured,
                // and with a null target every call falls into the handler's defaults.
                proxy = (IntegralAExportInterFace) Proxy.newProxyInstance(IntegralAExportInterFace.class.getClassLoader(), new Class[]{IntegralAExportInterFace.class}, new IntegralDynamicProxy(aExportHelper == null ? null : aExportHelper));

            }
            aExportInterFace = proxy;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aExportInterFace;
    }


    private static IntegralAExportInterFace initInterFace() {
        IntegralAExportInterFace aExportInterFace = null;
        try {
            int iTpye = IntegralModel.defaultValue;
            aExportInterFace = (IntegralAExportInterFace) IntegralModel.class.newInstance();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return aExportInterFace;

    }
}

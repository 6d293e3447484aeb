package com.evdanix.qbank_transfer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Switches the host app sets for the question bank at start (QbankAppInitializer.initQbankTransfer):
 * whether the question-bank app shell is on (its own home tab, reached by the local broadcast),
 * wrong-question PDF export, the consult entry and the report share picture. Kept in the app's
 * preferences so that every module reads the same values; all default to off.
 */
public class QbankServiceConfig {

    private static final String PREFS = "qbank_service_config";
    private static final String KEY_APP = "duia_qbank_app_enabled";
    private static final String KEY_EXPORT_PDF = "error_export_pdf_enabled";
    private static final String KEY_ZIXUN = "qbank_zixun_enabled";
    private static final String KEY_SHARE_PIC = "report_share_pic_enabled";

    private final SharedPreferences prefs;

    private QbankServiceConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static QbankServiceConfig init(Context context) {
        return new QbankServiceConfig(context);
    }

    private QbankServiceConfig set(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return this;
    }

    public QbankServiceConfig setDuiaQbankAppEnabled(boolean enabled) {
        return set(KEY_APP, enabled);
    }

    public QbankServiceConfig setErrorExportPdfEnabled(boolean enabled) {
        return set(KEY_EXPORT_PDF, enabled);
    }

    public QbankServiceConfig setQbankZixunEnabled(boolean enabled) {
        return set(KEY_ZIXUN, enabled);
    }

    public QbankServiceConfig setReportSharePicEnabled(boolean enabled) {
        return set(KEY_SHARE_PIC, enabled);
    }

    public boolean isQbankAppEnabled() {
        return prefs.getBoolean(KEY_APP, false);
    }

    public boolean isErrorExportPdfEnabled() {
        return prefs.getBoolean(KEY_EXPORT_PDF, false);
    }

    public boolean isQbankZixunEnabled() {
        return prefs.getBoolean(KEY_ZIXUN, false);
    }

    public boolean isReportSharePicEnabled() {
        return prefs.getBoolean(KEY_SHARE_PIC, false);
    }
}

package com.evdanix.qbank_transfer;

import android.content.Context;

/**
 * The question bank's read side of the switches the host app sets through {@link QbankServiceConfig}.
 * Tab mode: the question-bank home is a tab of the app shell's main screen (the shell is on).
 */
public class QbankServerConfig {

    private final QbankServiceConfig config;

    private QbankServerConfig(Context context) {
        config = QbankServiceConfig.init(context);
    }

    public static QbankServerConfig getInstance(Context context) {
        return new QbankServerConfig(context);
    }

    public boolean isDuiaQbankAppEnabled() {
        return config.isQbankAppEnabled();
    }

    public boolean isTabMode() {
        return config.isQbankAppEnabled();
    }

    public boolean isErrorExportPdfEnabled() {
        return config.isErrorExportPdfEnabled();
    }

    public boolean isShowConsult() {
        return config.isQbankZixunEnabled();
    }

    public boolean isReportSharePicEnabled() {
        return config.isReportSharePicEnabled();
    }
}

package com.evdanix.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * The app's QR scan screen: shows the scan tip and decodes the QR code of a captured picture
 * (ZXing); a decoded code goes to {@link #onQRCodeScanned}. Subclasses say what a code means.
 */
public abstract class CaptureActivity extends AppCompatActivity {

    private TextView tipView;

    public abstract void onQRCodeScanned(String result, Bitmap bitmap);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipView = new TextView(this);
        tipView.setGravity(Gravity.CENTER);
        tipView.setText("将二维码放入框内，即可自动扫描");
        setContentView(tipView);
    }

    public void showScanTip(String tip) {
        if (tipView != null) {
            tipView.setText(tip);
        }
    }

    /** Decodes the picture's QR code; a picture without one leaves the tip as it was. */
    public void onPictureCaptured(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            onQRCodeScanned(result.getText(), bitmap);
        } catch (Exception e) {
            showScanTip("未识别到二维码");
        }
    }
}

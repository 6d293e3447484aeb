/*
 * Encodes text as a QR code matrix of the requested size and paints it into an ARGB_8888 bitmap,
 * dark modules black and light ones pale gray.
 */
package app.mock3;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

/**
 * 二维码生成器
 */
public class QrCodeGenerator {
    /**
     * @throws WriterException 可能抛出此异常
     */
    public static Bitmap createQrBitmap(String content, int heigth, int width) throws WriterException {
        //生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        MultiFormatWriter writer = new MultiFormatWriter();
        // encode takes width before height, the reverse of this method's parameters.
        BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, heigth);
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * heigth];
        for (int y = 0; y < heigth; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Row-major index: with width 100, module (3, 2) lands at 2 * 100 + 3 = 203.
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xfff0f0f0;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, heigth, Bitmap.Config.ARGB_8888);
        // Stride equals width because each pixel row is stored back to back.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, heigth);
        return bitmap;
    }
}

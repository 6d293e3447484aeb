package app.common;

import android.content.Context;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Assets 目录文件读取工具。
 *
 * <p>读取 assets 中的文件内容，读取失败时弹出 Toast 提示。
 */
public class AssetReader {

    /**
     * 读取 assets 目录下指定文件的内容。
     *
     * @param context  Context 对象
     * @param filename 相对于 assets/ 的文件名
     * @return 文件内容的 UTF-8 字符串；读取失败时返回空字符串
     */
    public static String readAsset(Context context, String filename) {
        try {
            InputStream inputStream = context.getResources().getAssets().open(filename);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int i = -1;
            while ((i = inputStream.read()) != -1) {
                byteArrayOutputStream.write(i);
            }
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            inputStream.close();
            return new String(byteArray, "UTF-8");
        } catch (Exception e) {
            Toast.makeText(context, "对不起，没有找到指定文件！", Toast.LENGTH_SHORT).show();
            return "";
        }
    }

}

/*
 * Downloads a JSON data file from the server, installs it in app storage and records its version
 * in preferences. The request runs asynchronously through Retrofit. On a successful response the
 * body is streamed to a temporary file that then replaces the target, and the version is saved
 * only after that write succeeds. mapType chooses the target: 7937 for the city file and 7938 for
 * the map file.
 */
package com.evdanix.tool_core.helper;

import com.evdanix.tool_core.api.RestCoreApi;
import com.evdanix.tool_core.entity.CityVersion;
import com.evdanix.tool_core.entity.MapJsonEntity;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.util.AppStorage;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 地图文件下载辅助类
 */

public class MapFileDownloader {
    /**
     * 开始下载
     */
    public static void downloadMapFile(final CityVersion cityVersion, final int mapType) {
        // A new Retrofit instance is built on each call. cityVersion.getUrl() is passed to
        // downloadFile, and the log line shows it appended to this base URL.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiUrls.getKetangApiUrlAlt()).build();
        RestCoreApi restCoreApi = retrofit.create(RestCoreApi.class);

        Call<ResponseBody> call = restCoreApi.downloadFile(cityVersion.getUrl());
        Log.e("LG", "下载map文件地址:" + ApiUrls.getKetangApiUrlAlt() + cityVersion.getUrl());
        // enqueue returns at once; the result arrives in one of the two callbacks below.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A status outside 200–299 skips writing and leaves both the stored file and the
                // saved version unchanged.
                if (response.isSuccessful()) {
                    String mapFile = "";
                    switch (mapType) {
                        case 7937:
                            mapFile = AppStorage.getCityJsonPath();
                            break;
                        case 7938:
                            mapFile = AppStorage.getMapJsonPath();
                            break;

                    }
                    // True only when the stream was copied in full and the temp file was renamed
                    // over the target.
                    boolean success = writeBodyToFile(response.body(), mapFile);
                    if (success) {
                        switch (mapType) {
                            case 7937:
                                // The city file is not parsed here, so its version is saved as
                                // soon as the write succeeds.
                                AppPrefs.setAppJson(ApplicationHolder.getApplication(), cityVersion.getVersion());
                                break;
                            case 7938:
                                // The map file is parsed right away. If parsing throws, the file
                                // is deleted so DataRepository falls back to the bundled asset,
                                // and the new version number is not saved.
                                try {
                                    MapJsonEntity mapJsonEntity = new Gson().fromJson(AppStorage.readTextFileByPath(AppStorage.getMapJsonPath(),
                                            null), MapJsonEntity.class);
                                    Log.e("LG", "下载的文件的:" + mapJsonEntity.toString());
                                    AppPrefs.setAppMapJson(ApplicationHolder.getApplication(), cityVersion.getVersion());

                                } catch (Exception e) {
                                    Log.e("LG", "本地解析map文件出现异常");
                                    AppStorage.deleteFileByPath(AppStorage.getMapJsonPath());
                                }
                                break;
                        }
                    }
                } else {
                    Log.e("LG", "Json download failed："+response.isSuccessful());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures only log; no file or version changes.
                Log.e("LG", "Json download failed error:"+t.getMessage());
            }
        });
    }

    /**
     * 写入文件
     */
    public static boolean writeBodyToFile(ResponseBody body, String mapFilePath) {
        try {
            // The download is written to a temporary file first and replaces the existing file
            // only after a full write, so a failure partway through keeps the old copy.
            File oldFile = new File(mapFilePath);
            //创建新的文件
            File file = new File(mapFilePath + ".tmp");
            // Creates the temp file if it does not exist. An existing one is overwritten, because
            // FileOutputStream truncates it when opened.
            file.createNewFile();

            InputStream is = null;
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            byte[] buf = new byte[4096];
            int len;
            FileOutputStream fos = null;
            try {
                body.contentLength();
                is = body.byteStream();
                fos = new FileOutputStream(file);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                fos.close();
                // Setting fos to null after closing keeps the finally block from closing it a
                // second time.
                fos = null;
                if (oldFile.exists()) {
                    // The old file is deleted first, so renameTo does not depend on how the
                    // platform handles an existing destination.
                    oldFile.delete();
                }
                return file.renameTo(oldFile);
            } catch (Exception e) {
                Log.e("LG", "json文件写入本地失败");
                // A failed copy deletes the partial temp file and leaves the old file in place.
                file.delete();
                return false;
            } finally {
                if (is != null) is.close();
                if (fos != null) fos.close();
            }
        } catch (Exception e) {
            // Reached when creating the temp file fails or when closing a stream in the finally
            // block throws.
            Log.e("LG", "json文件写入本地失败");
            return false;
        }
    }
}

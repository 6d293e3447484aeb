/*
 * Builds playback URL lists for a replay from the "vod" object of an API response, along with its
 * duration and pcmToken. For each video or audio entry, the secure parsers collect the "secure"
 * primary and backup URLs and the plain parsers collect the top-level ones. After each array, if
 * no secure URL was found but plain ones were, the plain URLs and line params move into the secure
 * lists, so callers read the public secure lists in either case. Each ReplayLineParams is built
 * with its position in its list, so line params and URLs stay index-aligned.
 */
package com.bokecc.sdk.mobile.live.replay.entity;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放视频地址信息实体类，包含视频的总时长和线路地址
 *
 */
public class ReplayUrlInfo {
    /** 普通视频线路参数列表，加密线路为空时并入加密线路 */
    private ArrayList<ReplayLineParams> videoLines = new ArrayList<>();
    /** 加密视频线路参数列表 */
    public ArrayList<ReplayLineParams> videoSecureLines = new ArrayList<>();
    /** 普通音频线路参数列表，加密线路为空时并入加密线路 */
    private ArrayList<ReplayLineParams> audioLines = new ArrayList<>();
    /** 加密音频线路参数列表 */
    public ArrayList<ReplayLineParams> audioSecureLines = new ArrayList<>();
    /** 普通视频URL */
    private ArrayList<String> videoUrls = new ArrayList<>();
    /** 加密视频URL */
    public ArrayList<String> videoSecureUrls = new ArrayList<>();
    /** 普通音频URL */
    private ArrayList<String> audioUrls = new ArrayList<>();
    /** 加密音频URL */
    public ArrayList<String> audioSecureUrls = new ArrayList<>();
    /** 视频时长 */
    private int duration;
    /**
     * Copied as received from vod.pcmToken; stays null when that key is absent.
     */
    private String pcmToken;

    /**
     * 回放视频地址实体类的构造函数，由API接口返回的JSON解析并得到视频地址以及时长
     * @param dataJson 由接口返回的JSON，其中包含了视频地址以及时长
     */
    public ReplayUrlInfo(JSONObject dataJson) throws JSONException {
        // A missing vod, video, audio, duration or pcmToken key leaves the matching field at its
        // default (empty lists, 0, null); a key present with the wrong JSON type throws
        // JSONException.
        if (dataJson.has("vod")) {
            JSONObject vod = dataJson.getJSONObject("vod");
            if (vod != null) {
                if (vod.has("video")) {
                    JSONArray videoJsonArray = vod.getJSONArray("video");
                    for(int i = 0; i < videoJsonArray.length(); i++){
                        JSONObject videoJson = videoJsonArray.getJSONObject(i);
                        if (videoJson != null) {
                            parseVideoSecure(videoJson);
                            parseVideo(videoJson);
                        }
                    }
                    if (videoSecureUrls.size() == 0 && videoUrls.size() > 0) {
                        videoSecureUrls.addAll(videoUrls);
                        videoSecureLines.addAll(videoLines);
                        videoUrls.clear();
                        videoLines.clear();
                    }
                }
                if (vod.has("audio")) {
                    JSONArray audioJsonArray = vod.getJSONArray("audio");
                    for(int i = 0; i < audioJsonArray.length(); i++){
                        JSONObject audioJson = audioJsonArray.getJSONObject(i);
                        // parseAudioSecure and parseAudio each return early for a null entry.
                        parseAudioSecure(audioJson);
                        parseAudio(audioJson);
                    }
                    if (audioSecureUrls.size() == 0 && audioUrls.size() > 0) {
                        audioSecureUrls.addAll(audioUrls);
                        audioSecureLines.addAll(audioLines);
                        audioUrls.clear();
                        audioLines.clear();
                    }
                }
                if (vod.has("duration")) {
                    duration = vod.getInt("duration");
                }
                if (vod.has("pcmToken")) {
                    pcmToken = vod.getString("pcmToken");
                }
            }
        }
    }

    private void parseAudioSecure(JSONObject audioJson) throws JSONException {
        if (audioJson == null) return;
        if (audioJson.has("secure")) {
            JSONObject audioSecure = audioJson.getJSONObject("secure");
            if (audioSecure != null) {
                if (audioSecure.has("primary")) {
                    String url = audioSecure.getString("primary");
                    if (!TextUtils.isEmpty(url)) {
                        audioSecureLines.add(new ReplayLineParams(audioSecureLines.size()));
                        audioSecureUrls.add(url);
                    }
                }

                if (audioSecure.has("backup")) {
                    String url = audioSecure.getString("backup");
                    if (!TextUtils.isEmpty(url)) {
                        audioSecureLines.add(new ReplayLineParams(audioSecureLines.size()));
                        audioSecureUrls.add(url);
                    }
                }
            }
        }
    }

    /**
     * Plain audio counterpart of parseVideo; the URLs are stored without any change to their
     * scheme.
     */
    private void parseAudio(JSONObject audioJson) throws JSONException {
        if (audioJson == null) return;
        if (audioJson.has("primary")) {
            String url = audioJson.getString("primary");
            if (!TextUtils.isEmpty(url)) {
                audioLines.add(new ReplayLineParams(audioLines.size()));
                audioUrls.add(url);
            }
        }

        if (audioJson.has("backup")) {
            String url = audioJson.getString("backup");
            if (!TextUtils.isEmpty(url)) {
                audioLines.add(new ReplayLineParams(audioLines.size()));
                audioUrls.add(url);
            }
        }
    }

    private void parseVideo(JSONObject videoJson) throws JSONException {
        if (videoJson == null) return;
        if (videoJson.has("primary")) {
            String url = videoJson.getString("primary");
            if (!TextUtils.isEmpty(url)) {
                videoLines.add(new ReplayLineParams(videoLines.size()));
                videoUrls.add(url.replaceFirst("^http://", "https://"));
            }
        }

        if (videoJson.has("backup")) {
            String url = videoJson.getString("backup");
            if (!TextUtils.isEmpty(url)) {
                videoLines.add(new ReplayLineParams(videoLines.size()));
                videoUrls.add(url.replaceFirst("^http://", "https://"));
            }
        }
    }

    /**
     * Called before parseVideo for each entry; secure URLs keep their scheme as received, and once
     * any entry yields one, no plain URL is moved into the secure lists.
     */
    private void parseVideoSecure(JSONObject videoJson) throws JSONException {
        if (videoJson == null) return;
        if (videoJson.has("secure")) {
            JSONObject videoSecure = videoJson.getJSONObject("secure");
            if (videoSecure != null) {
                //优先使用secure
                if (videoSecure.has("primary")) {
                    String primary = videoSecure.getString("primary");
                    if (!TextUtils.isEmpty(primary)) {
                        videoSecureLines.add(new ReplayLineParams(videoSecureLines.size()));
                        videoSecureUrls.add(primary);
                    }
                }
                if (videoSecure.has("backup")) {
                    String backup = videoSecure.getString("backup");
                    if (!TextUtils.isEmpty(backup)) {
                        videoSecureLines.add(new ReplayLineParams(videoSecureLines.size()));
                        videoSecureUrls.add(backup);
                    }
                }
            }
        }
    }

    /**
     * 返回回放视频时长
     * @return 视频时长
     */
    public int getDuration() {
        return this.duration;
    }

    public String getPcmToken() {
        return pcmToken;
    }
}

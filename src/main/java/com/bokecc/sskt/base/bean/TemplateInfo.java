/*
 * Parses one template description from a JSON object into six string fields and exposes them
 * through getters and setters. The constructor is the only parsing step; the setters merely
 * overwrite parsed values afterwards.
 */
package com.bokecc.sskt.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateInfo {
    private String type;
    private String name;
    private String description;
    private String pdfView;
    private String chatView;
    private String qaView;

    /**
     * Each key is required: getString throws JSONException when a key is absent, so an object
     * lacking, say, "qaView" fails construction. The description field is read from the key
     * "desc", not "description".
     */
    public TemplateInfo(JSONObject json) throws JSONException {
        type = json.getString("type");
        name = json.getString("name");
        description = json.getString("desc");
        pdfView = json.getString("pdfView");
        chatView = json.getString("chatView");
        qaView = json.getString("qaView");
    }

    public String getChatView() {
        return chatView;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getPdfView() {
        return pdfView;
    }

    public String getQaView() {
        return qaView;
    }

    public String getType() {
        return type;
    }

    public void setChatView(String chatView) {
        this.chatView = chatView;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPdfView(String pdfView) {
        this.pdfView = pdfView;
    }

    public void setQaView(String qaView) {
        this.qaView = qaView;
    }

    public void setType(String type) {
        this.type = type;
    }
}

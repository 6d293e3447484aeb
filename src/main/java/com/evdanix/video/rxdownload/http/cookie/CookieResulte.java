package com.evdanix.video.rxdownload.http.cookie;

/**
 * A cached answer of the download client: the text the server gave for a URL and when
 * (row of the video database's COOKIE_RESULTE table).
 */
public class CookieResulte {

    private Long id;
    private String url;
    private String resulte;
    private long time;

    public CookieResulte() {
    }

    public CookieResulte(String url, String resulte, long time) {
        this.url = url;
        this.resulte = resulte;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResulte() {
        return resulte;
    }

    public void setResulte(String resulte) {
        this.resulte = resulte;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

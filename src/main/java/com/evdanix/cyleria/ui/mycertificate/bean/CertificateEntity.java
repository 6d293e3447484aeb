package com.evdanix.cyleria.ui.mycertificate.bean;

/**
 * One certificate of the user: its title and the image URL that is shared.
 */
public class CertificateEntity {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

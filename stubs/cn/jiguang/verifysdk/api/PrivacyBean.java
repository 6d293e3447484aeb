// Stand-in for the one-tap login SDK (cn.jiguang.verifysdk.api.PrivacyBean): one privacy clause of the authorization page.
package cn.jiguang.verifysdk.api;

public class PrivacyBean {

    private String name;
    private String url;
    private String separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSeparator() {
        return separator;
    }
}

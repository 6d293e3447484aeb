/*
 * Document view callbacks that deliver a web URL, an image URL or drawing data.
 */
package com.bokecc.sskt.base.callback;

public interface OnDocViewListener {

    void onWebView(String url);

    void onImageView(String url);

    void onDrawData(String data);
}

package com.evdanix.video.rxdownload.exception;

/** A download could not be read or written (the message says why). */
public class HttpTimeException extends RuntimeException {

    public HttpTimeException(String detailMessage) {
        super(detailMessage);
    }
}

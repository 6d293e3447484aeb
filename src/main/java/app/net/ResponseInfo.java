/*
 * Holds the content type and length of a 2xx response, built in ResponseHandler.
 */
package app.net;

class ResponseInfo
{
    private String contentType;
    private int contentLength;

    public ResponseInfo(String contentType, int contentLength)
    {
        this.contentType = contentType;
        this.contentLength = contentLength;
    }
}

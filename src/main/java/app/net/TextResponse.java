/*
 * Turns the raw body into text for subclasses; the only public constructor fixes the charset to
 * utf-8.
 */
package app.net;

import java.io.UnsupportedEncodingException;

public abstract class TextResponse extends ResponseHandler
{
    private String charset;

    public TextResponse()
    {
        this("utf-8");
    }

    private TextResponse(String charset)
    {
        this.charset = charset;
    }

    protected abstract void handleText(String text);

    public void onResponse(byte[] data)
    {
        try
        {
            // If the charset name is unsupported, onError gets 1007 instead of handleText being
            // called.
            handleText(new String(data, this.charset));
        }
        catch (UnsupportedEncodingException e)
        {
            onError(1007, e.getClass().getSimpleName());
        }
    }
}

/*
 * Exposes HttpClient publicly as a POST-only sender: send passes its arguments to execute with
 * HttpMethod.POST, which picks the timeouts and the transport.
 */
package app.net;

import android.content.Context;

import java.util.Map;

public class PostClient extends HttpClient
{
    public PostClient(String url, Context context)
    {
        super(url, context);
    }

    public void send(Map<String, String> params, ResponseHandler response, Boolean isEncrypted, String publicKey)
    {
        execute(HttpMethod.POST, params, response, isEncrypted, publicKey);
    }
}

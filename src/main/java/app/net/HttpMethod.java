/*
 * Request methods that execute branches on; GET writes no body.
 */
package app.net;

public enum HttpMethod
{
    GET,
    POST
}

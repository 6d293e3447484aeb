// Stand-in for the payment SDK's company/channel choice (pay client library, not served).
package pay.clientZfb;

public enum PayChannel {
    duia
}

// Stands in for the app's HTTP servers (part of the local server stand-in): one part's endpoints.
package com.evdanix.stubserver;

/**
 * A set of endpoints of the local server. Each part writes its own class in this package whose name
 * ends in {@code Endpoints} (for example {@code QbankEndpoints}) with a public no-argument constructor;
 * {@link StubServer#start()} finds it by that name and calls {@link #register}.
 */
public interface Endpoints {

    void register(Routes routes, Store store);
}

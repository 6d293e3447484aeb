// Stand-in for the Flutter embedding (io.flutter.embedding.engine.systemchannels.NavigationChannel): the route the Dart app starts on.
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {

    private String initialRoute;

    public void setInitialRoute(String initialRoute) {
        this.initialRoute = initialRoute;
    }

    public String getInitialRoute() {
        return initialRoute;
    }

    public void pushRoute(String route) {
    }

    public void popRoute() {
    }
}

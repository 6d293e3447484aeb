// Stand-in for the Flutter embedding (io.flutter.plugin.common.BinaryMessenger): the link to the Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}

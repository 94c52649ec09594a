// Flutter engine stand-in (see README): messages are MethodCall objects, no codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** A call from Android to Flutter on the named channel. */
    void send(String channel, MethodCall message);

    /** Where the engine delivers Flutter's calls on the named channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}

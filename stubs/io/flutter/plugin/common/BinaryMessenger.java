/*
 * Stand-in for the Flutter engine's BinaryMessenger (the engine and the Dart side are not here):
 * it keeps each channel's handler by name and lets a caller send a MethodCall to a channel, as the
 * app's Dart code would, getting back what the handler passed to its Result.
 */
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Sends a call to the channel's handler; answers with a Reply, or null when no handler is set. */
    public Reply send(String channel, MethodCall call) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return null;
        }
        Reply reply = new Reply();
        handler.onMethodCall(call, reply);
        return reply;
    }

    /** What a handler answered: a result, an error or "not implemented". */
    public static class Reply implements MethodChannel.Result {
        public boolean answered;
        public Object result;
        public String errorCode;
        public String errorMessage;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            answered = true;
            this.result = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            answered = true;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        @Override
        public void notImplemented() {
            answered = true;
            notImplemented = true;
        }
    }
}

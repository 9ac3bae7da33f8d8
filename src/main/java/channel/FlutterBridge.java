package channel;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * A named method channel over a BinaryMessenger. A call goes out as [method, arguments]; its
 * answer comes back as [result] on success, [code, message, details] on error, or no message at
 * all when nobody handles the method. Calls that arrive go to the MethodCallHandler with a
 * MethodResultCallback that answers once.
 */
public class FlutterBridge {

    /** Takes the calls that arrive on the channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCallData call, MethodResultCallback result);
    }

    /** The answer to a method call. */
    public interface Result {
        void success(@Nullable Object result);

        void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails);

        void notImplemented();
    }

    /**
     * A Result told through onSuccess, onError and onNotImplemented; reply is success.
     */
    public abstract static class MethodResultCallback implements Result {

        public abstract void onSuccess(@Nullable Object result);

        public abstract void onError(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails);

        public abstract void onNotImplemented();

        @Override
        public void success(@Nullable Object result) {
            onSuccess(result);
        }

        @Override
        public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
            onError(errorCode, errorMessage, errorDetails);
        }

        @Override
        public void notImplemented() {
            onNotImplemented();
        }

        public void reply(@Nullable Object result) {
            success(result);
        }
    }

    private static final StandardMessageCodec CODEC = new StandardMessageCodec();

    private final BinaryMessenger messenger;
    private final String name;

    public FlutterBridge(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Calls the method with no interest in its answer. */
    public void invokeMethod(String method, @Nullable Object arguments) {
        invokeMethodWithCallback(method, arguments, null);
    }

    /** Calls the method; callback, when given, learns the answer. */
    public void invokeMethodWithCallback(String method, @Nullable Object arguments, @Nullable final MethodResultCallback callback) {
        ByteBuffer message = CODEC.encodeMessage(new ArrayList<>(Arrays.asList(method, arguments)));
        messenger.send(name, message, callback == null ? null : new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(ByteBuffer reply) {
                Object envelope = CODEC.decodeMessage(reply);
                if (!(envelope instanceof List)) {
                    callback.onNotImplemented();
                    return;
                }
                List<?> list = (List<?>) envelope;
                if (list.size() == 1) {
                    callback.onSuccess(list.get(0));
                } else {
                    callback.onError((String) list.get(0), (String) list.get(1), list.size() > 2 ? list.get(2) : null);
                }
            }
        });
    }

    /** Sends the calls that arrive to handler; null stops taking them. */
    public void setMethodCallHandler(@Nullable final MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
                List<?> call = (List<?>) CODEC.decodeMessage(message);
                handler.onMethodCall(new MethodCallData((String) call.get(0), call.get(1)), new Reply(reply));
            }
        });
    }

    /** Answers an arrived call once; a second answer throws IllegalStateException. */
    private static final class Reply extends MethodResultCallback {
        private final BinaryMessenger.BinaryReply reply;
        private boolean done;

        Reply(BinaryMessenger.BinaryReply reply) {
            this.reply = reply;
        }

        private void send(@Nullable Object envelope) {
            if (done) {
                throw new IllegalStateException("Reply already submitted");
            }
            done = true;
            reply.reply(CODEC.encodeMessage(envelope));
        }

        @Override
        public void onSuccess(@Nullable Object result) {
            List<Object> envelope = new ArrayList<>();
            envelope.add(result);
            send(envelope);
        }

        @Override
        public void onError(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
            send(new ArrayList<>(Arrays.asList(errorCode, errorMessage, errorDetails)));
        }

        @Override
        public void onNotImplemented() {
            send(null);
        }
    }
}

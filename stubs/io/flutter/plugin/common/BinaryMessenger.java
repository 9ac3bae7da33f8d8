// Stand-in for Flutter's embedding (io.flutter), which no Maven registry serves: sends binary
// messages on named channels and receives them through the handler registered for a channel.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Registers the handler of the channel's messages; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}

// Stand-in for Flutter's embedding (not served): a named channel over a BinaryMessenger that
// encodes its messages with a codec and hands the decoded ones to its handler.
package io.flutter.plugin.common;

public class BasicMessageChannel<T> {

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(T message) {
        send(message, null);
    }

    public void send(T message, final Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message),
                callback == null ? null : bytes -> callback.reply(codec.decodeMessage(bytes)));
    }

    /** Registers the handler of this channel's messages; null removes it. */
    public void setMessageHandler(final MessageHandler<T> handler) {
        messenger.setMessageHandler(name, handler == null ? null
                : (bytes, binaryReply) -> handler.onMessage(codec.decodeMessage(bytes),
                        reply -> binaryReply.reply(codec.encodeMessage(reply))));
    }
}

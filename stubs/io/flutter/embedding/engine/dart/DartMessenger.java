/*
 * Stand-in for the Dart side of the channels (the Flutter engine, which can't run here): a handler can
 * be set per channel name; a message sent on that channel goes to it, and its answer to the reply
 * listener. A channel without a handler answers null.
 */
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import messenger.BinaryMessenger;
import messenger.ReplyListener;

public final class DartMessenger implements BinaryMessenger {
    private final Map<String, UnaryOperator<ByteBuffer>> handlers = new HashMap<>();

    public void setMessageHandler(final String channel, final UnaryOperator<ByteBuffer> handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void send(final String channel, final ByteBuffer message, final ReplyListener reply) {
        final UnaryOperator<ByteBuffer> handler = handlers.get(channel);
        // The answer reaches reply before send returns; Flutter's engine replies later.
        final ByteBuffer answer = handler == null ? null : handler.apply(message);
        if (reply != null) {
            reply.onMessage(answer);
        }
    }
}

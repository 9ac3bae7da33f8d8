/*
 * Connects Dart code to a Java wakelock implementation over two Flutter BasicMessageChannels that
 * use StandardMessageCodec. setup registers one handler for toggle and one for isEnabled. Each
 * handler decodes the incoming map, calls the WakelockApi and replies with a map holding either a
 * result key or an error key. ToggleRequest and EnabledState convert between their single Boolean
 * field and the map form carried on the channel. Passing a null api to setup removes both
 * handlers.
 */
package wakelock;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;

public class WakelockMessages {

    /**
     * Error replies carry the exception's toString as message, its simple class name as code and a
     * null details entry; for example, an IllegalStateException yields the code
     * IllegalStateException.
     */
    private static HashMap buildErrorMap(Exception exception) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("message", exception.toString());
        map.put("code", exception.getClass().getSimpleName());
        map.put("details", null);
        return map;
    }

    public interface WakelockApi {
        void toggle(ToggleRequest request);

        EnabledState isEnabled();

        /**
         * Sets up an instance of `WakelockApi` to handle messages through the `binaryMessenger`.
         */
        static void setup(BinaryMessenger binaryMessenger, WakelockApi api) {
            {
                // The channel name must match the name the Dart side sends toggle messages on, or
                // those messages never reach this handler.
                BasicMessageChannel<Object> channel =
                        new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WakelockApi.toggle", new StandardMessageCodec());
                if (api != null) {
                    channel.setMessageHandler((message, reply) -> {
                        HashMap<String, Object> wrapped = new HashMap<>();
                        // Any exception, including a ClassCastException from a message that is not
                        // a map, is caught and sent back as an error map instead of escaping the
                        // handler.
                        try {
                            ToggleRequest requestArg = ToggleRequest.fromMap((HashMap<String, Object>) message);
                            api.toggle(requestArg);
                            // A successful toggle replies with a null result.
                            wrapped.put("result", null);
                        } catch (Exception exception) {
                            wrapped.put("error", buildErrorMap(exception));
                        }
                        reply.reply(wrapped);
                    });
                } else {
                    // Removes any handler registered earlier for this channel name.
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel =
                        new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.WakelockApi.isEnabled", new StandardMessageCodec());
                if (api != null) {
                    channel.setMessageHandler((message, reply) -> {
                        HashMap<String, Object> wrapped = new HashMap<>();
                        try {
                            // If the api returns null, the toMap call throws and the reply becomes
                            // an error map.
                            EnabledState output = api.isEnabled();
                            wrapped.put("result", output.toMap());
                        } catch (Exception exception) {
                            wrapped.put("error", buildErrorMap(exception));
                        }
                        reply.reply(wrapped);
                    });
                } else {
                    channel.setMessageHandler(null);
                }
            }
        }
    }

    public static class ToggleRequest {
        public Boolean enable;

        public Boolean getEnable() {
            return enable;
        }

        public void setEnable(Boolean setterArg) {
            this.enable = setterArg;
        }

        public HashMap<String, Object> toMap() {
            HashMap<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("enable", enable);
            return toMapResult;
        }

        /**
         * A missing enable key leaves the field null, and a non-Boolean value throws
         * ClassCastException.
         */
        public static ToggleRequest fromMap(HashMap<String, Object> map) {
            ToggleRequest fromMapResult = new ToggleRequest();
            Object enable = map.get("enable");
            fromMapResult.enable = (Boolean) enable;
            return fromMapResult;
        }
    }

    public static class EnabledState {
        public Boolean enabled;

        public Boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(Boolean setterArg) {
            this.enabled = setterArg;
        }

        public HashMap<String, Object> toMap() {
            HashMap<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("enabled", enabled);
            return toMapResult;
        }

        /**
         * Decodes the same way as ToggleRequest.fromMap, but reads the enabled key.
         */
        public static EnabledState fromMap(HashMap<String, Object> map) {
            EnabledState fromMapResult = new EnabledState();
            Object enabled = map.get("enabled");
            fromMapResult.enabled = (Boolean) enabled;
            return fromMapResult;
        }
    }
}

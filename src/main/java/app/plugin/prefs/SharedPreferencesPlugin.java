/*
 * Connects a SharedPreferencesHandler to a message channel named by CHANNEL, either through the
 * registrar entry point or through the engine attach and detach callbacks.
 */
package app.plugin.prefs;

import android.content.Context;

import app.channel.ChannelMessenger;
import app.channel.ChannelBridge;
import app.channel.PluginRegistry;

import app.plugin.EnginePlugin;

public class SharedPreferencesPlugin implements EnginePlugin {

    public static final String CHANNEL = "plugins.flutter.io/shared_preferences";

    public ChannelBridge channel;

    /**
     * The created plugin is not stored anywhere, so teardownChannel cannot be reached on this
     * path.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        final SharedPreferencesPlugin plugin = new SharedPreferencesPlugin();

        plugin.setupChannel(registrar.messenger(), registrar.context());
    }

    public final void setupChannel(ChannelMessenger messenger, Context context) {
        channel = new ChannelBridge(messenger, CHANNEL);
        final SharedPreferencesHandler handler = new SharedPreferencesHandler(context);
        channel.setHandler(handler);
    }

    /**
     * Must follow setupChannel: channel is null before setup and after teardown, so calling this
     * twice throws NullPointerException.
     */
    public final void teardownChannel() {
        channel.setHandler(null);
        channel = null;
    }

    @Override
    public void onAttachedToEngine(EnginePlugin.FlutterPluginBinding binding) {
        setupChannel(binding.getMessenger(), binding.getContext());
    }

    @Override
    public void onDetachedFromEngine(EnginePlugin.FlutterPluginBinding binding) {
        teardownChannel();
    }
}

package plugin;

import io.ktor.client.plugins.HttpClientPlugin;
import io.ktor.client.plugins.api.ClientPluginInstance;

/**
 * An HttpClientPlugin whose instances are ClientPluginInstance values of the same config type.
 */
public interface PluginHandler<PluginConfig> extends HttpClientPlugin<PluginConfig, ClientPluginInstance<PluginConfig>>{
}

package plugin;

import pluginbase.ConfigurablePlugin;

/**
 * A ConfigurablePlugin whose instances are PluginInstance values of the same config type.
 */
public interface PluginHandler<PluginConfig> extends ConfigurablePlugin<PluginConfig, PluginInstance<PluginConfig>>{
}

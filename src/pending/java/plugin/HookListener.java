/*
 * Single-method callback that receives a non-null client and a HookScope through onHook.
 */
package plugin;

import hooks.HookScope;

import org.jetbrains.annotations.NotNull;

public interface HookListener<HookHandler> {

    void onHook(@NotNull mt.a_2 client, HookScope handler);
}

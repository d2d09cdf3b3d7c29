/*
 * Labels sink kinds; the network sink passes PSDK_NETWORK to its base.
 */
package com.veltavo.player.instrumentation

enum class SinkType { PSDK_CONSOLE, PSDK_NETWORK, ISDK }

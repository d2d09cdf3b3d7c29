/*
 * Holds the single ConnectivityProvider passed at construction, with NewApi lint warnings
 * suppressed.
 */
package com.veltavo.player.utils.connectivity

import android.annotation.SuppressLint

@SuppressLint("NewApi")
class ConnectivityProviderFactory(val connectivityProvider: ConnectivityProvider)

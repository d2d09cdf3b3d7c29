package com.veltavo.adtech.sdk.comscore.adapter

/** What the comScore plugin hands its adapter. */
internal interface ComscorePluginEvent

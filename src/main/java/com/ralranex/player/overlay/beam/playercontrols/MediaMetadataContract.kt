/*
 * Contract between a metadata view and its bindings: the view gets a DataBindings holder of
 * observable texts, an image URL and visibility flags, observes it, and later removes its
 * observers from that same holder.
 */
package com.ralranex.player.overlay.beam.playercontrols

import androidx.lifecycle.LiveData

interface MediaMetadataContract {
    interface DataBindings {
        val title: LiveData<String>
        val subTitle: LiveData<String>
        val channelName: LiveData<String>
        val titleVisibility: LiveData<Boolean>
        val subtitleVisibility: LiveData<Boolean>
        val virtualChannelImageVisibility: LiveData<Boolean>
        val virtualChannelImageUrl: LiveData<String?>
    }

    interface View {
        fun initMediaMetadata(dataBindings: DataBindings)
        fun removeObservers(dataBindings: DataBindings)
    }
}

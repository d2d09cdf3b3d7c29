/*
 * Models learn-more link visibility: each subclass fixes isVisible, and LearnMoreUrl subclasses
 * also carry the URL.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel.models

internal sealed class LearnMoreVisibility(
    open val isVisible: Boolean
) {
    data object NotVisible : LearnMoreVisibility(false)
    sealed class LearnMoreUrl(
        open val url: String,
        override val isVisible: Boolean
    ) : LearnMoreVisibility(isVisible) {
        data class Visible(override val url: String) : LearnMoreUrl(url, true)
        /**
         * Unlike the top-level NotVisible, this keeps the URL while the link is hidden.
         */
        data class NotVisible(override val url: String) : LearnMoreUrl(url, false)
    }
}

/*
 * A constraint-layout view that shows a pause ad image and, optionally, a shoppable product
 * overlay with title, price, product image and QR code. It is built by inflating its layout
 * through create, after which onFinishInflate binds the child views and makes the view focusable
 * for accessibility. Every other method relies on that binding. Callers build announcement text
 * with getPauseAdA11yText and apply it with setAccessibilityTextAndRequestFocus, set or clear the
 * ad bitmap, and show or hide the shoppable overlay.
 */
package com.veltavo.adtech.sdk.pauseads.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.veltavo.adtech.sdk.R
import com.veltavo.adtech.sdk.pauseads.domain.interactor.ShoppablePauseAdOverlayData
import com.veltavo.adtech.sdk.pauseads.viewmodel.PauseAdAnnouncement

/**
 * PauseAdsView is a custom view that encapsulates the Pause Ad, including a shoppable pause ad.
 */
internal class PauseAdsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * These views are bound only in onFinishInflate, so calling any method before inflation
     * finishes throws an uninitialized property error.
     */
    private lateinit var pauseAdImage: ImageView
    private lateinit var shoppableAdProductHeader: ConstraintLayout
    private lateinit var shoppableAdProductTitle: TextView
    private lateinit var shoppableAdProductPrice: TextView
    private lateinit var shoppableAdProductImage: ImageView
    private lateinit var shoppableAdQRCodeImage: ImageView

    companion object {
        @SuppressLint("InflateParams")
        fun create(context: Context): PauseAdsView {
            // The view is inflated with no parent, so the layout's root must be a PauseAdsView or
            // the cast throws, and the caller must add the result to a hierarchy.
            return LayoutInflater.from(context)
                .inflate(R.layout.pause_ads_view, null) as PauseAdsView
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // requireViewById throws if the layout lacks any of these ids, so a mismatched layout
        // fails here rather than later.
        pauseAdImage = requireViewById<ImageView>(R.id.pauseAdImage)
        shoppableAdProductHeader = requireViewById<ConstraintLayout>(R.id.shoppableAdProductHeader)
        shoppableAdProductTitle = requireViewById<TextView>(R.id.shoppableAdProductTitle)
        shoppableAdProductPrice = requireViewById<TextView>(R.id.shoppableAdProductPrice)
        shoppableAdProductImage = requireViewById<ImageView>(R.id.shoppableAdProductImage)
        shoppableAdQRCodeImage = requireViewById<ImageView>(R.id.shoppableAdQRCodeImage)

        // Let accessibility services focus and announce the pause ad
        isFocusable = true
        isFocusableInTouchMode = true
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    fun getPauseAdA11yText(announcementData: PauseAdAnnouncement): String {
        // Picks the richest text the announcement allows. Shoppable overlays include the app name,
        // sponsor, title and price, sponsored ones only the sponsor, and anything else gets a
        // generic string.
        return when (announcementData) {
            is PauseAdAnnouncement.ShoppableOverlay -> context.getString(
                R.string.adtech_server_side_ad_accessibility_pause_ad_shoppable_overlay,
                APP_NAME,
                announcementData.sponsor,
                announcementData.productTitle,
                announcementData.productPrice
            )
            is PauseAdAnnouncement.Sponsored -> context.getString(
                R.string.adtech_server_side_ad_accessibility_pause_ad_sponsor,
                announcementData.sponsor
            )
            else -> context.getString(R.string.adtech_server_side_ad_accessibility_pause_ad)
        }
    }

    fun setAccessibilityTextAndRequestFocus(accessibilityText: String) {
        contentDescription = accessibilityText
        // Moving focus here lets an accessibility service pick up and read the new content
        // description.
        requestFocus()
    }

    fun clearBitmap() {
        pauseAdImage.setImageDrawable(null)
        // The description is cleared together with the image so the previous ad's announcement is
        // not read over an empty view.
        contentDescription = null
    }

    fun setBitmap(bitmap: Bitmap) {
        pauseAdImage.setImageBitmap(bitmap)
    }

    fun showShoppableAdOverlay(shoppablePauseAdOverlayData: ShoppablePauseAdOverlayData) {
        shoppableAdProductHeader.visibility = View.VISIBLE
        // A null title or price hides that field, and the text is still assigned so no stale value
        // from an earlier ad remains.
        shoppableAdProductTitle.visibility = if (shoppablePauseAdOverlayData.productTitle == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
        shoppableAdProductTitle.text = shoppablePauseAdOverlayData.productTitle
        shoppableAdProductPrice.visibility = if (shoppablePauseAdOverlayData.productPrice == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
        shoppableAdProductPrice.text = shoppablePauseAdOverlayData.productPrice
        shoppableAdProductImage.setImageBitmap(shoppablePauseAdOverlayData.productImage)
        shoppableAdQRCodeImage.setImageBitmap(shoppablePauseAdOverlayData.productQRCode)
    }

    fun hideShoppableAdOverlay() {
        // Only the header is hidden and the bitmaps released. Title and price text stay until the
        // next show call overwrites them.
        shoppableAdProductHeader.visibility = View.GONE
        shoppableAdProductImage.setImageDrawable(null)
        shoppableAdQRCodeImage.setImageDrawable(null)
    }
}

internal const val APP_NAME = "Example Player"

/*
 * Shows a ticket stub ad image that slides in, opens its click-through URL when tapped and slides
 * out when cleared. setBitmap shows the image and sets the click handler. clearBitmap hides the
 * layout, plays the slide-out and, when that animation ends, tells the view model through
 * ticketStubFinishedHiding. The Activity used to open the link is taken in onAttachedToWindow, so
 * a tap before attachment opens nothing.
 */
package com.veltavo.adtech.sdk.ticketstub.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.veltavo.adtech.sdk.R
import com.veltavo.adtech.sdk.ticketstub.viewmodel.TicketStubOverlayViewModel
import com.veltavo.player.utils.getActivity

import timber.log.Timber

internal class TicketStubView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private var ticketStubOverlayViewModel: TicketStubOverlayViewModel? = null
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {

        /**
         * The view is inflated with no parent. The layout's root must be a TicketStubView, or the
         * cast throws ClassCastException.
         */
        @SuppressLint("InflateParams")
        fun create(context: Context): TicketStubView =
            LayoutInflater.from(context).inflate(R.layout.ticket_stub_view, null) as TicketStubView
    }

    /**
     * These lookups run on first use. requireViewById throws if the id is absent, so they must not
     * be touched before inflation completes.
     */
    private val ticketStubImageLayout by lazy {
        requireViewById<ConstraintLayout>(R.id.ticketStubImageLayout)
    }
    private val ticketStubImageView by lazy {
        requireViewById<ImageView>(R.id.ticketStubImage)
    }

    private var activity: Activity? = null

    fun setViewModel(ticketStubOverlayViewModel: TicketStubOverlayViewModel?) {
        this.ticketStubOverlayViewModel = ticketStubOverlayViewModel
    }

    /**
     * The layout is made visible before the slide-in starts. Each call replaces the click
     * listener, so a click opens the latest `ticketStub.second`.
     */
    fun setBitmap(ticketStub: Pair<Bitmap, String?>) {
        ticketStubImageView.setImageBitmap(ticketStub.first)
        ticketStubImageLayout.visibility = View.VISIBLE
        val slideInAnimation =
            AnimationUtils.loadAnimation(context, R.anim.ticket_stub_slide_in_animation)
        ticketStubImageLayout.startAnimation(slideInAnimation)
        ticketStubImageView.setOnClickListener {
            openWebPage(ticketStub.second)
        }
    }

    fun clearBitmap() {
        // When no image was ever set, nothing happens and ticketStubFinishedHiding is never
        // called.
        if (ticketStubImageView.drawable != null) {
            ticketStubImageLayout.visibility = View.INVISIBLE
            val slideOutAnimation =
                AnimationUtils.loadAnimation(context, R.anim.ticket_stub_slide_out_animation)
            slideOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}

                // This is the only point where the view model learns that the hide finished, so it
                // runs after the slide-out and not when clearBitmap is called.
                override fun onAnimationEnd(animation: Animation?) {
                    ticketStubOverlayViewModel?.ticketStubFinishedHiding()
                }
            })
            ticketStubImageLayout.startAnimation(slideOutAnimation)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Throws ClassCastException if the view is attached under anything other than a
        // FrameLayout.
        activity = (parent as FrameLayout).getActivity()
    }

    private fun openWebPage(url: String?) {
        // A null URL only logs. A URL that no installed app can handle raises
        // ActivityNotFoundException, which is caught and logged, so a tap never crashes.
        if (url != null) {
            val webpage: Uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, webpage)
            try {
                // Activity is null until the view has been attached to a window
                activity?.startActivity(intent)
            } catch (anfe: ActivityNotFoundException) {
                Timber.d("Activity could not be started")
            }
        } else {
            Timber.d("cant open, empty click through URL")
        }
    }
}

/*
 * Hosts an ad overlay as a constraint layout. It binds two observable values from the overlay view
 * model to the counter and countdown labels. It switches the ad badge between four states: label
 * only, label plus counter, full badge and hidden. Its observers are tied to a lifecycle owner
 * that is started on window attach and stopped on detach. Instances come from Factory, which
 * inflates a layout resource.
 */
package com.veltavo.adtech.sdk.brightline.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.veltavo.adtech.sdk.R
import com.veltavo.adtech.sdk.brightline.BrightLineOverlayContract
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner

class BrightLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner(),
) : ConstraintLayout(context, attrs, defStyleAttr), BrightLineOverlayContract.View {

    /**
     * Lazy and nullable, so the lookup runs once on first use. If the id is absent, the null is
     * cached and later counter updates are skipped.
     */
    private val txtAdCounter: TextView? by lazy {
        findViewById(R.id.adtech_server_side_ad_counter)
    }

    private val txtAdCountdownTimer: TextView? by lazy {
        findViewById(R.id.adtech_server_side_ad_countdown)
    }

    /**
     * requireViewById throws when the id is missing, so the first read of brightLineHostingView
     * fails fast instead of yielding null.
     */
    private val hostingView: ViewGroup by lazy {
        requireViewById<ViewGroup>(R.id.brightline_hosting_view)
    }

    /**
     * Each call adds new observers without removing earlier ones, so calling it twice makes every
     * update set the text twice.
     */
    override fun initBrightLineOverlayView(viewModel: BrightLineOverlayContract.ViewModel) {
        // The pair's first and second values fill the counter string's two format arguments in
        // that order.
        viewModel.adCounter.observe(viewLifecycleOwner) { t: Pair<String, String> ->
            txtAdCounter?.text = context.getString(R.string.adtech_server_side_ad_counter_text, t.first, t.second)
        }
        viewModel.adDurationLeft.observe(viewLifecycleOwner) { text: String ->
            txtAdCountdownTimer?.text = text
        }
    }

    override val brightLineHostingView: ViewGroup get() = hostingView

    /**
     * Each show variant makes the badge visible and hides some children, but none makes a child
     * visible again. For example, label-only followed by showAdBadge leaves counter and countdown
     * gone.
     */
    override fun showAdLabelOnly() {
        val adBadge = findViewById<View>(R.id.ad_badge_layout)
        // Inside run, findViewById searches only the badge's descendants.
        adBadge?.run {
            visibility = View.VISIBLE
            findViewById<TextView>(R.id.adtech_server_side_ad_learn_more)?.visibility = View.GONE
            findViewById<TextView>(R.id.adtech_server_side_ad_counter)?.visibility = View.GONE
            findViewById<TextView>(R.id.adtech_server_side_ad_countdown)?.visibility = View.GONE
        }
    }

    /**
     * The counter's visibility is left as it was, so it shows only if nothing hid it earlier.
     */
    override fun showAdLabelPlusCounterOnly() {
        val adBadge = findViewById<View>(R.id.ad_badge_layout)
        adBadge?.run {
            visibility = View.VISIBLE
            findViewById<TextView>(R.id.adtech_server_side_ad_learn_more)?.visibility = View.GONE
            findViewById<View>(R.id.adtech_server_side_ad_countdown)?.visibility = View.GONE
        }
    }

    override fun showAdBadge() {
        val adBadge = findViewById<View>(R.id.ad_badge_layout)
        adBadge?.run {
            visibility = View.VISIBLE
            val learnMore = findViewById<TextView>(R.id.adtech_server_side_ad_learn_more)
            learnMore?.visibility = View.GONE
        }
    }

    override fun hideAdBadge() {
        val adBadge = findViewById<View>(R.id.ad_badge_layout)
        adBadge?.visibility = View.GONE
        // When this layout has a countdown view, the whole overlay is hidden, including the
        // hosting view, not just the badge.
        if (findViewById<View>(R.id.adtech_server_side_ad_countdown) != null) {
            visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Starting the owner here is what lets the observers registered in
        // initBrightLineOverlayView receive values; stopping it on detach ends that.
        viewLifecycleOwner.start()

        // Lets children draw outside their own bounds.
        clipChildren = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewLifecycleOwner.stop()
    }

    class Factory {
        /**
         * Inflates with a null parent, so the caller must add the returned view to a container and
         * cast it to reach BrightLineView members.
         */
        fun create(context: Context): View =
            LayoutInflater.from(context).inflate(R.layout.bright_line_view, null)
    }
}

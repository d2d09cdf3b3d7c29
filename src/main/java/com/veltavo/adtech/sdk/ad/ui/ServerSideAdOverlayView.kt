/*
 * Draws the server-side ad overlay on top of a player by inflating one layout and mirroring the
 * view model's LiveData streams into visibility, text, bitmaps, margins and click listeners.
 * Clicks go back to the view model (skip, browser, icon states) or, for the TV ads icon, start an
 * external menu or a fallback-image screen. adContainer's visibility gates the icon and
 * accessibility updates, so badge visibility must arrive before icon data can take effect.
 * initServerSideAdOverlayView must run before the view is attached, because onAttachedToWindow
 * reads the lateinit viewModel. After attach, one posted pass sets label and skip margins from the
 * inner container's share of the screen.
 */
package com.veltavo.adtech.sdk.ad.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.sdk.R
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayContract.IconElementVisibility
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayContract.IconInfo
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayContract.IconInfo.Companion.IconQuadrant
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayContract.ServerSideAdUiElementsVisibility
import com.veltavo.adtech.sdk.ad.ui.serversideadoverlay.DisplayState
import com.veltavo.adtech.sdk.ad.ui.serversideadoverlay.dpToPx
import com.veltavo.adtech.sdk.ad.ui.serversideadoverlay.getScreenMetrics
import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.AdsCounter
import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.SkipAdOverlay
import com.veltavo.player.common.models.timeline.vastdata.IconData
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.ui.common.util.requestFocusIfTV
import com.veltavo.player.utils.getActivity
import com.veltavo.player.utils.isTelevision
import com.google.android.gms.internal.atv_ads_framework.b_2
import com.google.android.gms.internal.atv_ads_framework.g3_2
import com.google.android.gms.internal.atv_ads_framework.n3_2
import com.google.android.tv.ads.controls.FallbackImageActivity

import timber.log.Timber
import qk.c_2

/**
 * A view for managing Ad overlay data
 */
class ServerSideAdOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner(),
    private val adsControlsManager: c_2 = c_2(context.applicationContext),
    private var iconClickFallbackImageList: List<IconData.IconFallbackImage> = emptyList(),
) : ConstraintLayout(context, attrs, defStyleAttr), ServerSideAdOverlayContract.View {

    /**
     * Host activity, found through a FrameLayout parent in initializeView; while it is null,
     * handleBrowserClickAction opens nothing.
     */
    private var activity: Activity? = null
    /**
     * Latest learn-more URL pushed by learnMoreClickUrl; with the empty default, browser clicks
     * that pass no URL of their own do nothing.
     */
    private var latestClickThroughUrl: String = EMPTY_CLICK_THROUGH_URL
    /**
     * Set after the first screen-metrics layout pass and never cleared, so later attaches of the
     * same view instance do not run that pass again.
     */
    private var layoutUpdateFlag: Boolean = false
    /**
     * Assigned in initServerSideAdOverlayView; any read before that call, including the one in
     * initializeView on attach, throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ServerSideAdOverlayContract.ViewModel
    /**
     * Assigned only by the non-TV-ads branch of handleIconInfo. A back key press before that
     * has happened does not close the overlay.
     */
    private lateinit var wtaBmp: Bitmap

    /**
     * Inflating with attachToRoot true adds the layout's children directly to this
     * ConstraintLayout; turning clipping off lets children draw beyond this view's bounds.
     */
    init {
        setClipChildren(false)
        val layoutInflater = LayoutInflater.from(context)
        val adtechServerSideAdOverlayLayout = R.layout.adtech_server_side_ad_overlay
        layoutInflater.inflate(adtechServerSideAdOverlayLayout, this, true)
    }

    /**
     * Each lookup is lazy and runs on first use, which is after init has inflated the layout even
     * though these properties are declared below it.
     */
    private val learnMoreButton by lazy { findViewById<Button>(R.id.adtech_server_side_ad_learn_more) }
    private val txtAdCounter by lazy { findViewById<TextView>(R.id.adtech_server_side_ad_counter) }
    private val txtAdCountdownTimer by lazy {
        findViewById<TextView>(
            R.id.adtech_server_side_ad_countdown,
        )
    }
    private val adContainer by lazy { findViewById<ConstraintLayout>(R.id.adtech_server_side_ad_container) }
    private val adInnerContainer by lazy { findViewById<ConstraintLayout>(R.id.adtech_server_side_ad_inner_container) }
    private val adLabelParentLayout by lazy { findViewById<LinearLayout>(R.id.adtech_grouped_layout) }
    private val skippableAdLayoutParent by lazy {
        findViewById<ConstraintLayout>(
            R.id.skippable_ad_layout,
        )
    }
    /**
     * The four icon buttons correspond to IconQuadrant ONE to FOUR in both retrieveIcon and
     * applyIconElementVisibility.
     */
    private val iconButtonOne by lazy { findViewById<ImageButton>(R.id.adtech_server_side_WTA_1) }
    private val iconButtonTwo by lazy { findViewById<ImageButton>(R.id.adtech_server_side_WTA_2) }
    private val iconButtonThree by lazy { findViewById<ImageButton>(R.id.adtech_server_side_WTA_3) }
    private val iconButtonFour by lazy { findViewById<ImageButton>(R.id.adtech_server_side_WTA_4) }
    /**
     * Exit control shown with the icons; the listener set in handleIconInfo uses it to close the
     * fallback-image state.
     */
    private val iconExitButton by lazy { findViewById<Button>(R.id.adtech_server_side_WTA_exit_ctv) }
    private val adLabel by lazy { findViewById<TextView>(R.id.adtech_server_side_ad_label) }
    private val sponsorLabel by lazy { findViewById<TextView>(R.id.adtech_server_side_sponsor_label) }
    private val adSkip by lazy { findViewById<Button>(R.id.skip_ad_btn) }
    private val txtAdSkipCounter by lazy { findViewById<TextView>(R.id.skip_ad_counter) }
    private val iconClickThrough by lazy { findViewById<ImageButton>(R.id.adtech_server_side_click_through_icon) }

    /**
     * Puts the fallback image in icon slot two, whatever quadrant the icon came from, stretched to
     * FALLBACK_BMP_WIDTH by FALLBACK_BMP_HEIGHT: a 400x400 bitmap becomes 600x300 without keeping
     * its aspect ratio. Slot two is made unclickable and focus moves to the exit button, so on TV
     * the next confirm closes the overlay. closeWTAOverlay later clears this slot again.
     */
    private fun onIconClickTV(fallbackBMP: Bitmap) {
        val presetBmp = resizeImage(
            fallbackBMP,
            FALLBACK_BMP_WIDTH,
            FALLBACK_BMP_HEIGHT,
        )

        Timber.d("Set Bitmap Fallback Image")
        iconButtonTwo?.setImageBitmap(presetBmp)
        iconButtonTwo?.setClickable(false)
        iconExitButton?.requestFocusIfTV()
    }

    /**
     * Filtering is on, so scaling interpolates between pixels instead of picking the nearest one;
     * the source bitmap is not modified.
     */
    private fun resizeImage(
        bitmap: Bitmap,
        newWidth: Int,
        newHeight: Int,
    ): Bitmap {
        val resized = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
        return resized
    }

    /**
     * Maps a quadrant to its button. Any value outside ONE to FOUR yields null, and callers use
     * safe calls, so their action is then skipped.
     */
    private fun retrieveIcon(ICONQUADRANT: IconQuadrant):ImageButton? {
        return when (ICONQUADRANT) {
            IconQuadrant.ONE -> iconButtonOne
            IconQuadrant.TWO -> iconButtonTwo
            IconQuadrant.THREE -> iconButtonThree
            IconQuadrant.FOUR -> iconButtonFour
            else -> null
        }
    }


    /**
     * Removes the image from slot two, where onIconClickTV placed the fallback bitmap. This
     * happens only while adContainer exists and is visible.
     */
    private fun clearTVAdBitmap(){
        adContainer?.let {
            val iconTwo: ImageButton? =
                if (adContainer?.visibility == View.VISIBLE) findViewById<ImageButton>(
                    R.id.adtech_server_side_WTA_2,
                )
                else null
            iconTwo?.let {
                it.setImageBitmap(null)
            }
        }

    }

    private fun handleTvAdClick(view: View) {
        onClickTVAdByGoogle()
    }

    /**
     * Acts only after handleIconInfo has stored a non-empty fallback list from a TV ads icon. If a
     * converted entry qualifies for the launcher menu, an intent carrying that entry's string is
     * routed by launcher type and the method returns. Otherwise an empty converted list logs an
     * event and calls adsControlsManager.a(), and a non-empty one starts FallbackImageActivity
     * with the list as an extra.
     */
    private fun onClickTVAdByGoogle() {
        if (iconClickFallbackImageList.isNotEmpty()) {
            val iconList: qk.e_2 = iconClickFallbackImageList.toDomain()

            val context = adsControlsManager.a

            // Returns the string of the first converted entry that qualifies, or null if none
            // does. An entry qualifies in two cases: its URI has exactly one path segment,
            // "ata-qr", plus a "url" query parameter while the lookup from b_2.d holds "atv_atcrc"
            // equal to "2"; or its "atvatc" query parameter is "1".
            fun getQrCodeViaLauncherUri(context: Context): String? {

                // If an entry can be found, then return.
                return context.let { context ->
                    iconList.a()
                        .firstNotNullOfOrNull { entry ->
                            entry.d()?.let { uriString ->
                                val parsedUri = Uri.parse(uriString)
                                val pathSegments = parsedUri.pathSegments
                                val preconfiguredUri =
                                    b_2.d(context)

                                if ((preconfiguredUri.containsKey("atv_atcrc") && preconfiguredUri["atv_atcrc"] == "2" && parsedUri.getQueryParameter(
                                        "url",
                                    ) != null &&
                                            pathSegments.size == 1 && pathSegments[0] == "ata-qr") || parsedUri.getQueryParameter(
                                        "atvatc",
                                    ) == "1"
                                ) {
                                    entry.d()
                                } else {
                                    null
                                }
                            }
                        }
                }


            }

            val qrCodeUrlFromLauncherUri = getQrCodeViaLauncherUri(context)

            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // Activity.
            if (qrCodeUrlFromLauncherUri != null) {
                try {
                    val intent = Intent()
                        .setAction("com.google.android.tv.ads.intent.action.LAUNCH_ATC_MENU")
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("extra_atc_uri", qrCodeUrlFromLauncherUri)
                        .putExtra("extra_publisher_package", context.packageName)

                    // The launcher type decides which package opens the menu
                    when (b_2.a(context).ordinal) {
                        // Ordinal 1 sends the intent to one launcher package and ordinals 0 and 2
                        // to another; each case logs the same event before starting the activity.
                        1 -> {
                            val eventLogger = g3_2.a(context)
                            val eventBuilder = n3_2.n()
                            eventBuilder.g()
                            eventBuilder.i(3)
                            eventLogger.b(eventBuilder.d() as n3_2)
                            context.startActivity(
                                intent.setPackage("com.google.android.apps.tv.launcherx"),
                            )
                        }

                        0, 2 -> {
                            val eventLogger = g3_2.a(context)
                            val eventBuilder = n3_2.n()
                            eventBuilder.g()
                            eventBuilder.i(3)
                            eventLogger.b(eventBuilder.d() as n3_2)
                            context.startActivity(
                                intent.setPackage("com.google.android.tvrecommendations"),
                            )
                        }

                        // Ordinals 3 to 5 start no activity here: they log an event with an extra
                        // field and hand off to adsControlsManager.a(). Any other ordinal does
                        // nothing.
                        3, 4, 5 -> {
                            val eventLogger = g3_2.a(context)
                            val eventBuilder = n3_2.n()
                            eventBuilder.g()
                            eventBuilder.i(3)
                            eventBuilder.h(3)
                            eventLogger.b(eventBuilder.d() as n3_2)
                            adsControlsManager.a()
                        }

                        else -> {}
                    }
                } catch (e: ActivityNotFoundException) {
                    // When the chosen package cannot take the intent, the flow ends here: it logs
                    // a different event and calls adsControlsManager.a() instead of throwing.
                    val eventLogger = g3_2.a(context)
                    val eventBuilder = n3_2.n()
                    eventBuilder.g()
                    eventBuilder.i(3)
                    eventBuilder.h(2)
                    eventLogger.b(eventBuilder.d() as n3_2)
                    adsControlsManager.a()
                }
                // Returning here means the fallback-image path below runs only when no entry
                // qualified.
                return
            }

            // This checks the converted list, which is separate from the earlier check on
            // iconClickFallbackImageList.
            if (iconList.a()
                    .isEmpty()
            ) {
                val eventLogger = g3_2.a(context)
                val eventBuilder = n3_2.n()
                eventBuilder.g()
                eventBuilder.i(2)
                eventBuilder.h(6)
                eventLogger.b(eventBuilder.d() as n3_2)
                adsControlsManager.a()
            } else {
                context.startActivity(
                    Intent()
                        .setClassName(context.packageName, FallbackImageActivity::class.java.getName())
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("icon_click_fallback_images", iconList),
                )
            }
        }
    }

    /**
     * Ignored while adContainer is hidden. A null bitmap clears all four icons. A TV ads icon goes
     * into slot two and wires the launcher flow. Any other icon goes into its own quadrant: on TV
     * a click opens the fallback overlay, and elsewhere it opens the icon click URL in a browser,
     * where a null URL becomes empty and opens nothing.
     */
    private fun handleIconInfo(iconInfo: IconInfo) {
        if (adContainer?.visibility == View.VISIBLE) {
            if (iconInfo.bitmap != null) {

                if (iconInfo.isGoogleTVAd) {
                    Timber.tag(TAG)
                    Timber.d("Setting Tv Ads by Google bitmap, programName ${iconInfo.programName}")
                    // Set the TV Ads by Google image
                    setTVAdBitmap(iconInfo.bitmap)
                    // Stored for onClickTVAdByGoogle, which reads it when slot two is clicked.
                    iconClickFallbackImageList = iconInfo.iconFallbackImages
                    iconButtonTwo?.setOnClickListener { handleTvAdClick(it) }
                } else {
                    Timber.tag(TAG)
                    Timber.d("Setting icon bitmap, programName ${iconInfo.programName}")
                    val iconPosition : ServerSideAdOverlayContract.IconInfo.Companion.IconQuadrant = iconInfo.iconPosition
                    val iconClickURL = iconInfo.iconClickUrl
                    val iconButton = retrieveIcon(iconPosition)
                    val resourceName = "adtech_server_side_WTA_${iconPosition}"
                    // May be null; a TV click then opens nothing.
                    val iconFallback = iconInfo.iconFallbackBitmap

                    // Keep the bitmap so the icon can be restored when the overlay closes
                    wtaBmp = iconInfo.bitmap
                    Timber.tag(TAG)
                    Timber.d("Why This Ad icon quadrant will be $resourceName")
                    viewModel.showWhyThisAd()
                    setIconBitmap(wtaBmp, iconButton)
                    iconButton?.setContentDescription(iconInfo.altText)
                    // Setting a listener replaces any earlier one on the same button, so only the
                    // latest icon's URL and fallback are used.
                    iconButton?.setOnClickListener {
                        if (context.isTelevision()) {
                            iconFallback?.let { openWTAOverlay(iconFallbackBMP = it) }
                        } else {
                            handleBrowserClickAction(
                                clickThroughUrl = iconClickURL ?: EMPTY_CLICK_THROUGH_URL,
                            )
                        }
                    }
                    // The lambda reads the wtaBmp field at click time, so it restores the newest
                    // icon bitmap, while iconPosition stays the one captured here.
                    iconExitButton?.setOnClickListener {
                        closeWTAOverlay(wtaBmp, iconPosition)
                    }

                }

            } else {
                Timber.tag(TAG)
                Timber.d("Bitmap has been cleared")
                        clearIconBitmap()
            }
        }
    }

    /**
     * Reverses openWTAOverlay: it hides the fallback image, clears slot two and shows the icon
     * state again. Only slot two lost its bitmap, so only quadrant TWO gets wtaBmp back, through
     * setIconBitmap, which also refocuses it. Other quadrants just regain focus.
     */
    private fun closeWTAOverlay(
        wtaBmp: Bitmap?,
        iconQuad : IconQuadrant,
    ) {
        Timber.d("CLosing WTA Pop-up/Browser")
        // We get the iconQuad to reset to the correct quadrant to focus on

        viewModel.hideFallbackImg()
        clearTVAdBitmap()
        viewModel.showWhyThisAd()

        val iconQuadToUpdate = retrieveIcon(iconQuad)
        if (iconQuad == IconQuadrant.TWO) {
            setIconBitmap(bitmap = wtaBmp, iconButtonToBeShown = iconQuadToUpdate)
        } else {
            iconQuadToUpdate?.requestFocusIfTV()
        }
    }

    /**
     * Empties and hides all four quadrant buttons while adContainer is visible; the exit button is
     * not touched.
     */
    private fun clearIconBitmap() {
        val setListIcon =
            listOf(
                R.id.adtech_server_side_WTA_1,
                R.id.adtech_server_side_WTA_2,
                R.id.adtech_server_side_WTA_3,
                R.id.adtech_server_side_WTA_4,
            )
        if (adContainer?.visibility == View.VISIBLE) {
            setListIcon.forEach { iconResourceName ->
                val BMPicon = findViewById<ImageButton>(iconResourceName)
                BMPicon?.setImageBitmap(null)
                BMPicon?.visibility = View.GONE
            }
        }
    }

    /**
     * Passes a FrameLayout parent to the view model and resolves the host activity from it. Any
     * other parent type only logs an error and leaves activity null.
     */
    private fun initializeView() {
        val parent = parent
        if (parent is FrameLayout) {
            viewModel.setOverlayParent(parent)
            activity = parent.getActivity()
        } else {
            Timber.e("Parent is not FrameLayout")
        }
    }

    /**
     * Registers observers on nine LiveData streams against viewLifecycleOwner and sets the click
     * listeners. removeObservers detaches the same nine streams.
     */
    override fun initServerSideAdOverlayView(viewModel: ServerSideAdOverlayContract.ViewModel) {
        this.viewModel = viewModel
        viewModel.skipAdOverlay.observe(viewLifecycleOwner) { applySkipAdOverlay(it) }

        adSkip?.setOnClickListener {
            viewModel.skipAdBreak()
        }

        learnMoreButton?.setOnClickListener {
            handleBrowserClickAction()
        }
        iconClickThrough?.setOnClickListener {
            handleBrowserClickAction()
        }
        // The view model's flag is read on each tap, so label click-through can be switched on or
        // off between taps.
        adLabel?.setOnClickListener {
            if (viewModel.isLabelClickThroughEnabled) {
                handleBrowserClickAction()
            }
        }
        viewModel.learnMoreClickUrl.observe(viewLifecycleOwner) { setLatestClickThroughUrl(it) }
        viewModel.serverSideAdUiElementsVisibility.observe(viewLifecycleOwner) {
            applyServerSideAdUiElementsVisibility(
                it,
            )
        }
        viewModel.adOverlayFrame.observe(viewLifecycleOwner) {
            applyAdOverlayFrame(
                it,
            )
        }
        viewModel.iconElementVisibility.observe(viewLifecycleOwner) {
            applyIconElementVisibility(it)
        }
        viewModel.isBackKeyPressed.observe(viewLifecycleOwner) { isBackKeyPressed ->
            handleWtaClosedEvent(viewModel, isBackKeyPressed)
        }
        viewModel.adCounter.observe(viewLifecycleOwner) {
            applyAdsCounter(it)
        }
        viewModel.adDurationLeft.observe(viewLifecycleOwner) {
            setCountdownTimerText(it)
        }
        viewModel.iconInfo.observe(viewLifecycleOwner) {
            handleIconInfo(it)
        }
    }

    /**
     * Only a true value acts. The quadrant comes from the view model's current iconInfo, and
     * nothing happens while that is null.
     */
    private fun handleWtaClosedEvent(
        viewModel: ServerSideAdOverlayContract.ViewModel,
        isBackKeyPressed : Boolean
    ) {
        if (isBackKeyPressed) {
            Timber.tag(TAG)
            Timber.d("Closing WTA Pop Up Overlay")
            // Back key closes the WTA pop-up overlay
            val iconPosition = viewModel.iconInfo.value?.iconPosition
            if (::wtaBmp.isInitialized && iconPosition != null) {
                closeWTAOverlay(
                    wtaBmp,
                    iconPosition,
                )
            }
        }
    }

    /**
     * Starting and stopping viewLifecycleOwner is paired with attach and detach. The layout pass
     * is posted so that it runs after this callback, when the inner container can have a measured
     * size.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewLifecycleOwner.start()
        initializeView()
        scheduleLayoutUpdate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewLifecycleOwner.stop()
    }

    private fun scheduleLayoutUpdate() {
        post { runScheduledAction() }
    }

    /**
     * Internal with a fixed JVM name so callers outside this class can run the pass directly; the
     * flag makes only the first run do any work.
     */
    @JvmName("runScheduledAction")
    internal fun runScheduledAction() {
        if (!layoutUpdateFlag) {
            updateLayoutBasedOnScreenMetrics()
            layoutUpdateFlag = true
        }
    }

    /**
     * Only LiveData observers are removed; the click listeners set in initServerSideAdOverlayView
     * stay in place.
     */
    override fun removeObservers(viewModel: ServerSideAdOverlayContract.ViewModel) {
        viewModel.learnMoreClickUrl.removeObservers(viewLifecycleOwner)
        viewModel.adDurationLeft.removeObservers(viewLifecycleOwner)
        viewModel.adCounter.removeObservers(viewLifecycleOwner)
        viewModel.serverSideAdUiElementsVisibility.removeObservers(viewLifecycleOwner)
        viewModel.skipAdOverlay.removeObservers(viewLifecycleOwner)
        viewModel.iconElementVisibility.removeObservers(viewLifecycleOwner)
        viewModel.iconInfo.removeObservers(viewLifecycleOwner)
        viewModel.isBackKeyPressed.removeObservers(viewLifecycleOwner)
        viewModel.adOverlayFrame.removeObservers(viewLifecycleOwner)
    }

    private fun setLatestClickThroughUrl(clickThroughUrl: String) {
        latestClickThroughUrl = clickThroughUrl
    }

    private fun setCountdownTimerText(timerText: String) {
        txtAdCountdownTimer?.text = timerText
    }

    /**
     * A null value changes nothing. The ad label and sponsor label are exclusive, so exactly one
     * of them is VISIBLE. Hiding adContainer here also stops the icon and accessibility updates
     * that check its visibility.
     */
    private fun applyServerSideAdUiElementsVisibility(visibility: ServerSideAdUiElementsVisibility?) {
        visibility?.let {
            learnMoreButton?.visibility = if (it.isLearnMoreVisible) View.VISIBLE else View.GONE
            txtAdCountdownTimer?.visibility =
                if (it.isAdTimerVisible) View.VISIBLE else View.GONE
            txtAdCounter?.visibility = if (it.isAdCounterVisible) View.VISIBLE else View.GONE
            adContainer?.visibility = if (it.isAdBadgeVisible) View.VISIBLE else View.GONE
            adLabel?.visibility =
                if (!it.isSponsorLabelVisible) View.VISIBLE else View.GONE
            sponsorLabel?.visibility =
                if (it.isSponsorLabelVisible) View.VISIBLE else View.GONE
            iconClickThrough?.visibility =
                if (it.isClickThroughIconVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * The destructuring relies on SkipAdOverlay's component order: button visibility, counter
     * visibility, counter text.
     */
    private fun applySkipAdOverlay(skipAdOverlay: SkipAdOverlay) {
        val (skipAdBtnVisibility, skipAdCounterVisibility, skipAdCounterText) = skipAdOverlay

        adSkip?.visibility = if (skipAdBtnVisibility) View.VISIBLE else View.GONE

        txtAdSkipCounter?.apply {
            visibility = if (skipAdCounterVisibility) View.VISIBLE else View.GONE
            text = skipAdCounterText
        }
    }

    /**
     * Adjusted places the inner container at the frame's offsets minus adContainer's own margins
     * and gives it a fixed size. For example, a frame marginStart of 120 with a container
     * marginStart of 40 gives 80, while 20 with 40 is clamped to 0. Default resets the margins to
     * zero and uses match-constraint size tied to the parent's end and bottom. Hidden uses
     * INVISIBLE, so the container keeps its space.
     */
    private fun applyAdOverlayFrame(adOverlayFrame: ServerSideAdOverlayContract.AdOverlayFrame) {
        Timber.d("Received adOverlayFrame update for adjusting adLayout: $adOverlayFrame")
        when (adOverlayFrame) {
            is ServerSideAdOverlayContract.AdOverlayFrame.Adjusted -> {
                adInnerContainer?.layoutParams
                    ?.let { it as? ConstraintLayout.LayoutParams }
                    ?.let { layoutParams ->
                        val adContainerMarginStart = (adContainer?.layoutParams
                            ?.let { it as? ViewGroup.MarginLayoutParams })?.marginStart ?: 0
                        val adContainerMarginTop = (adContainer?.layoutParams
                            ?.let { it as? ViewGroup.MarginLayoutParams })?.topMargin ?: 0

                        // Offset by the outer container's margins, never below zero
                        layoutParams.marginStart =
                            (adOverlayFrame.marginStart - adContainerMarginStart).let { if (it < 0) 0 else it }
                        layoutParams.topMargin =
                            (adOverlayFrame.marginTop - adContainerMarginTop).let { if (it < 0) 0 else it }

                        layoutParams.width = adOverlayFrame.width
                        layoutParams.height = adOverlayFrame.height
                        // -1 leaves these constraints unset
                        layoutParams.endToEnd = -1
                        layoutParams.bottomToBottom = -1

                        adInnerContainer?.layoutParams = layoutParams
                    }
                adInnerContainer?.visibility = View.VISIBLE
            }

            is ServerSideAdOverlayContract.AdOverlayFrame.Default -> {
                adInnerContainer?.layoutParams
                    ?.let { it as? ConstraintLayout.LayoutParams }
                    ?.let { layoutParams ->
                        // marginStart: 0, marginTop: 0 -> Top-left corner overlap
                        layoutParams.marginStart = 0
                        layoutParams.topMargin = 0

                        // Size 0 with these constraints bound to the parent (id 0)
                        layoutParams.width = 0
                        layoutParams.height = 0
                        layoutParams.endToEnd = 0
                        layoutParams.bottomToBottom = 0

                        adInnerContainer?.layoutParams = layoutParams
                    }
                adInnerContainer?.visibility = View.VISIBLE
            }

            is ServerSideAdOverlayContract.AdOverlayFrame.Hidden -> {
                adInnerContainer?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Sets the visible count first, then updates the container's description and any
     * announcements.
     */
    private fun applyAdsCounter(adsCounter: AdsCounter) {
        txtAdCounter?.text = adsCounter.adsCount
        updateAccessibilityText(adsCounter)
    }

    /**
     * Stops only when adContainer exists and is not visible. The new text replaces adContainer's
     * content description. On TV the text is announced when the old description was null. On any
     * device a focus event is sent when originalIndex is above 1 and the text changed. Example: a
     * first counter with index 1 and no old description is announced on TV only, and the next one
     * with index 2 and new text sends the focus event.
     */
    private fun updateAccessibilityText(adsCounter: AdsCounter) {
        if (adContainer?.let { it.visibility != View.VISIBLE } == true) return

        if (!context.isTelevision()) {
            adContainer?.requestFocus()
        }


        fun announceForAccessibility(
            isEmptyOldText: Boolean,
            isFirstAd: Boolean,
            oldText: CharSequence?,
            currentText: CharSequence,
        ) {
            val shouldAnnounceForTV = isEmptyOldText && context.isTelevision()
            val shouldAnnouceForAccessibility = !isFirstAd && oldText != currentText

            if (shouldAnnounceForTV) {
                adContainer?.announceForAccessibility(currentText)
            }

            if (shouldAnnouceForAccessibility) {
                adContainer?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }
        }

        val currentText = adsCounter.accessibilityText
        val oldText: CharSequence? = adContainer?.contentDescription
        adContainer?.contentDescription = currentText

        val isFirstAd = adsCounter.originalIndex <= 1

        announceForAccessibility(oldText == null, isFirstAd, oldText, currentText)

        Timber.tag(TAG)
        Timber.d("AccessibilityText - $currentText")
    }

    /**
     * Defaults to the latest learn-more URL and does nothing while activity is null or the URL is
     * empty.
     */
    private fun handleBrowserClickAction(
        clickThroughUrl: String = latestClickThroughUrl,
    ) {
        if (activity != null && clickThroughUrl != "") {
            viewModel.openBrowserClickAction(clickThroughUrl, activity!!)
        }
    }

    /**
     * At most one quadrant button is visible, the one matching iconQuad, and the exit button
     * follows its own flag. A null value changes nothing.
     */
    private fun applyIconElementVisibility(iconElementVisibility: IconElementVisibility?) {
        iconElementVisibility?.run {
            iconButtonOne?.visibility =
                if (this.iconQuad == IconQuadrant.ONE
                ) View.VISIBLE else View.GONE
            iconButtonTwo?.visibility =
                if (this.iconQuad == IconQuadrant.TWO
                ) View.VISIBLE else View.GONE
            iconButtonThree?.visibility =
                if (this.iconQuad == IconQuadrant.THREE
                ) View.VISIBLE else View.GONE
            iconButtonFour?.visibility =
                if (this.iconQuad == IconQuadrant.FOUR
                ) View.VISIBLE else View.GONE
            iconExitButton?.visibility =
                if (this.isIconExitButtonVisible) View.VISIBLE else View.GONE
        }
    }



    /**
     * Hides the icon state, shows the fallback state, then places the fallback image on slot two;
     * closeWTAOverlay undoes these steps.
     */
    private fun openWTAOverlay(
        iconFallbackBMP: Bitmap,
    ) {
        Timber.d("Opening WTA Pop-up/Browser")
        viewModel.hideWhyThisAd()
        viewModel.showFallbackImg()
        onIconClickTV(iconFallbackBMP)
    }

    /**
     * Ignored while adContainer is hidden. Otherwise it sets the image, focuses the button on TV
     * and makes it clickable again, which undoes the unclickable state left by onIconClickTV.
     */
    private fun setIconBitmap(
        bitmap: Bitmap?,
        iconButtonToBeShown: ImageButton?,
    ) {

        if (adContainer?.visibility == View.VISIBLE) {
            iconButtonToBeShown?.setImageBitmap(bitmap)
            iconButtonToBeShown?.requestFocusIfTV()

            iconButtonToBeShown?.apply {
                isClickable = true
            }
        }
    }

    /**
     * Uses the same visibility gate; always targets slot two and tells the view model that the TV
     * ads icon is showing.
     */
    private fun setTVAdBitmap(bitmap: Bitmap?) {
        if (adContainer?.visibility == View.VISIBLE) {
            iconButtonTwo?.setImageBitmap(bitmap)
            viewModel.showTVAdsByGoogle()
            iconButtonTwo?.requestFocusIfTV()
        }
    }

    /**
     * Compares the inner container's measured size with the screen and picks the first matching
     * state in the order below; a null container skips the update. On a 1080x1920 portrait screen,
     * a 1080x540 container gives ratios 1.0 and about 0.28, so the result is WideViewPortrait. A
     * 1080x1900 container gives about 0.99 for height, so the result is FullScreenPortrait.
     * Landscape screens that are not near full size, and square portrait containers, fall through
     * to SmallPortrait.
     */
    private fun updateLayoutBasedOnScreenMetrics() {
        val screenMetrics = getScreenMetrics()
        val adInnerLayoutMetric =
            adInnerContainer?.let { Dims(it.width, it.height) } ?: return
        val widthRatio = adInnerLayoutMetric.width.toFloat() / screenMetrics.width.toFloat()
        val heightRatio = adInnerLayoutMetric.height.toFloat() / screenMetrics.height.toFloat()
        val isPortrait = screenMetrics.height > screenMetrics.width

        val layoutUpdate = when {
            isFullScreenLandscape(
                isPortrait,
                widthRatio,
                heightRatio,
            ) -> DisplayState.FullScreenLandscape

            isWideViewPortrait(
                isPortrait,
                widthRatio,
                heightRatio,
            ) -> DisplayState.WideViewPortrait

            isFullScreenPortrait(
                isPortrait,
                widthRatio,
                heightRatio,
            ) -> DisplayState.FullScreenPortrait

            isSmallPortrait(isPortrait, adInnerLayoutMetric) -> DisplayState.SmallPortrait

            isSmallWideView(isPortrait, adInnerLayoutMetric) -> DisplayState.SmallWideView

            else -> DisplayState.SmallPortrait

        }
        updateLayoutConstraints(layoutUpdate)
    }

    /**
     * At least 95% in both directions counts as full screen: 1830x1040 on a 1920x1080 screen gives
     * about 0.953 and 0.963.
     */
    private fun isFullScreenLandscape(
        isPortrait: Boolean,
        widthRatio: Float,
        heightRatio: Float,
    ): Boolean {
        return !isPortrait && widthRatio >= 0.95f && heightRatio >= 0.95f
    }

    private fun isFullScreenPortrait(
        isPortrait: Boolean,
        widthRatio: Float,
        heightRatio: Float,
    ): Boolean {
        return isPortrait && widthRatio >= 0.95f && heightRatio >= 0.95f
    }

    /**
     * Wide but short: at least 80% of the screen width and at most 35% of its height.
     */
    private fun isWideViewPortrait(
        isPortrait: Boolean,
        widthRatio: Float,
        heightRatio: Float,
    ): Boolean {
        return isPortrait && widthRatio >= 0.8f && heightRatio <= 0.35f
    }

    /**
     * A portrait screen with a landscape-shaped container. Equal width and height match neither
     * this check nor isSmallPortrait.
     */
    private fun isSmallWideView(
        isPortrait: Boolean,
        adInnerLayoutMetric: Dims,
    ): Boolean {
        return isPortrait && adInnerLayoutMetric.height < adInnerLayoutMetric.width
    }

    private fun isSmallPortrait(
        isPortrait: Boolean,
        adInnerLayoutMetric: Dims,
    ): Boolean {
        return isPortrait && adInnerLayoutMetric.height > adInnerLayoutMetric.width
    }

    /**
     * Each helper converts the state's dp margins to pixels. Only SmallPortrait also centres the
     * skip controls, and nothing here resets that bias.
     */
    private fun updateLayoutConstraints(displayState: DisplayState) {
        updateAdLabelLayout(displayState.leftMargin, displayState.topMargin)
        updateSkipLayout(displayState.bottomMargin)
        // The click-through icon's right margin takes the state's left margin value.
        updateClickThroughIconLayout(displayState.leftMargin)
        if (displayState is DisplayState.SmallPortrait) {
            setSkipButtonToCentre()
        }
    }

    /**
     * Reassigning layoutParams is what makes the view lay out again with the new margins.
     */
    private fun updateAdLabelLayout(left: Float, top: Float) {
        val leftPx = left.dpToPx()
        val topPx = top.dpToPx()
        val layoutParams = adLabelParentLayout?.layoutParams?.let {
            it as? ConstraintLayout.LayoutParams
        }

        layoutParams?.apply {
            leftMargin = leftPx
            topMargin = topPx

        }
        adLabelParentLayout?.layoutParams = layoutParams
    }

    private fun updateSkipLayout(bottom: Float) {
        val layoutParams = skippableAdLayoutParent?.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.apply {
            bottomMargin = bottom.dpToPx()
            skippableAdLayoutParent?.layoutParams = this
        }
    }

    private fun updateClickThroughIconLayout(right: Float) {
        val rightPx = right.dpToPx()
        val layoutParams = iconClickThrough?.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.apply {
            rightMargin = rightPx
        }
        iconClickThrough?.layoutParams = layoutParams
    }

    /**
     * A bias of 0.5 places each view midway between its horizontal constraints.
     */
    private fun setSkipButtonToCentre() {
        (txtAdSkipCounter?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            horizontalBias = HORIZONTAL_BIAS
            txtAdSkipCounter?.layoutParams = this
        }

        (adSkip?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            horizontalBias = HORIZONTAL_BIAS
            adSkip?.layoutParams = this
        }
    }

    private companion object {
        private const val TAG = "AD-UI"

        /**
         * The empty URL is the value that handleBrowserClickAction refuses to open.
         */
        const val EMPTY_CLICK_THROUGH_URL = ""
        /**
         * Pixel size that onIconClickTV stretches every fallback bitmap to, a 2:1 frame.
         */
        const val FALLBACK_BMP_WIDTH = 600
        const val FALLBACK_BMP_HEIGHT = 300

        const val HORIZONTAL_BIAS = 0.5f
    }
}

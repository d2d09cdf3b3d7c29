/*
 * Shows a player overlay strip of content ratings, advisory descriptors and disclosures, either
 * built here from metadata or hosting views the client supplies.
 * initRatingsAndAdvisoriesOverlayView connects four observed streams. Metadata builds rows of
 * icons and text plus a disclosure list, provided views are placed into holder layouts, the
 * display-mode stream drives fade animations or holder visibility, and the accessibility stream
 * triggers spoken announcements. The isViewCreatedFromMetadata flag is set by whichever content
 * source arrived last, and it decides how display modes are rendered. Accessibility strings are
 * built up while views are created and read later when an announcement fires.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.ImageUrlProvider
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.ui.common.util.applyStylingOverrides
import com.veltavo.player.ui.common.util.load
import com.veltavo.player.utils.isTelevision
import com.veltavo.player.utils.log.PLogger
import com.ralranex.player.overlay.beam.rating.R
import com.ralranex.player.overlay.beam.rating.databinding.PsdkBeamRaoViewBinding
import com.ralranex.player.overlay.beam.ratingsandadvisory.ui.DisclosuresAdapter
import com.ralranex.player.overlay.beam.ratingsandadvisory.ui.RatingsAndAdvisoriewDisplayMode
import com.ralranex.player.overlay.beam.ratingsandadvisory.ui.applyFadeInAnimation
import com.ralranex.player.overlay.beam.ratingsandadvisory.ui.applyFadeOutAnimation
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Every observer registered in initRatingsAndAdvisoriesOverlayView is scoped to
 * viewLifecycleOwner, which is stopped when the view detaches.
 */
class RatingsAndAdvisoriesOverlayView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner()
) : ConstraintLayout(context, attrs, defStyleAttr), RatingsAndAdvisoriesOverlayContract.View {
    private val binding: PsdkBeamRaoViewBinding
    /**
     * createTextView reads this, so setStylingOverrides must run before any textual rating or
     * descriptor is rendered, or the lateinit access throws UninitializedPropertyAccessException.
     */
    internal lateinit var stylingOverrides: StylingOverrides
    private var viewActionDelegate: RatingsAndAdvisoriesOverlayContract.ViewActionDelegate? = null
    /**
     * Collects image loads and disclosure adapter work. It is cleared rather than disposed on
     * detach, so RxJava still accepts new subscriptions if the view is reused.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * True after a metadata render and false after client views arrive. The display-mode observer
     * uses it to choose between animations and plain holder visibility.
     */
    private var isViewCreatedFromMetadata: Boolean = false
    /**
     * Built up as ratings and descriptors are added and read only when the announcement runs, so
     * it reflects the latest rendered metadata.
     */
    private var ratingsAndAdvisoriesAccessibilityText: String = ""
    /**
     * Replaced as a whole on each metadata render by addDisclosureViews.
     */
    private var disclosuresAccessibilityText: String = ""

    init {
        binding = PsdkBeamRaoViewBinding.inflate(LayoutInflater.from(context), this)
        // The overlay only displays information, so it neither takes focus nor handles clicks
        // itself.
        isFocusable = false
        isClickable = false
        // The gradient runs top to bottom, with stops chosen by getBackGroundGradient according to
        // device type.
        background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            getBackGroundGradient()
        )
        // Full width and a fixed height; the dimension resource is a float, and toInt truncates it
        // to whole pixels.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            context.resources.getDimension(R.dimen.psdk_beam_rao_view_height).toInt()
        )

        // Cloning first keeps the inflated constraints, so applyTo changes only the root's percent
        // width on TV.
        if (context.isTelevision()) {
            val set = ConstraintSet()
            set.clone(this)
            set.constrainPercentWidth(R.id.player_rating_advisories_view_root, WIDTH_PERCENTAGE)
            set.applyTo(this)
        }
    }

    private companion object {
        private const val ACCESSIBILITY_ANNOUNCEMENT_SEPARATOR = ","
        private const val ACCESSIBILITY_RATING_ANNOUNCEMENT_DELAY_FOR_TV_MS = 1_000L
        private const val WIDTH_PERCENTAGE = 0.70f
        private val TV_BACKGROUND_GRADIENT = intArrayOf(
            Color.parseColor("#B3000000"),
            Color.parseColor("#B0000000"),
            Color.parseColor("#AD000000"),
            Color.parseColor("#A3000000"),
            Color.parseColor("#99000000"),
            Color.parseColor("#8A000000"),
            Color.parseColor("#78000000"),
            Color.parseColor("#63000000"),
            Color.parseColor("#4F000000"),
            Color.parseColor("#3B000000"),
            Color.parseColor("#29000000"),
            Color.parseColor("#1A000000"),
            Color.parseColor("#0F000000"),
            Color.parseColor("#05000000"),
            Color.parseColor("#03000000"),
            Color.parseColor("#00000000")
        )
        private val MOBILE_BACKGROUND_GRADIENT = intArrayOf(
            Color.parseColor("#A3000000"),
            Color.parseColor("#A1000000"),
            Color.parseColor("#9E000000"),
            Color.parseColor("#96000000"),
            Color.parseColor("#8C000000"),
            Color.parseColor("#80000000"),
            Color.parseColor("#6E000000"),
            Color.parseColor("#5C000000"),
            Color.parseColor("#4A000000"),
            Color.parseColor("#38000000"),
            Color.parseColor("#26000000"),
            Color.parseColor("#1A000000"),
            Color.parseColor("#0F000000"),
            Color.parseColor("#08000000"),
            Color.parseColor("#03000000"),
            Color.parseColor("#00000000")
        )
    }

    /**
     * Both arrays are handed unchanged to GradientDrawable as its colour stops.
     */
    private fun getBackGroundGradient(): IntArray {
        return if (context.isTelevision()) {
            TV_BACKGROUND_GRADIENT
        } else {
            MOBILE_BACKGROUND_GRADIENT
        }
    }

    override fun initRatingsAndAdvisoriesOverlayView(
        viewActionDelegate: RatingsAndAdvisoriesOverlayContract.ViewActionDelegate,
        dataBindings: RatingsAndAdvisoriesOverlayContract.DataBindings
    ) {
        this.viewActionDelegate = viewActionDelegate
        dataBindings.ratingsAndAdvisoriesMetadata.observe(viewLifecycleOwner, ::renderMetadata)
        dataBindings.ratingsAndAdvisoriesViews.observe(viewLifecycleOwner, ::addProvidedView)
        // Disclosure mode is announced at once, ratings mode is posted on the root view, and any
        // other mode says nothing.
        dataBindings.announceAccessibility.observe(viewLifecycleOwner) { mode ->
            when (mode) {
                RatingsAndAdvisoriewDisplayMode.DISCLOSURE_VIEW -> announceForAccessibility(disclosuresAccessibilityText)
                // The delay is ACCESSIBILITY_RATING_ANNOUNCEMENT_DELAY_FOR_TV_MS on TV and 0
                // elsewhere. Even at 0, posting runs the announcement after the current
                // main-thread work.
                RatingsAndAdvisoriewDisplayMode.RATINGS_VIEW -> {
                    // On TV the rating announcement is delayed so it is not cut off
                    binding.playerRatingAdvisoriesViewRoot.postDelayed(
                        {
                            // The spoken text is the rated string resource, then the separator
                            // with no space, then the accumulated text; for example, prefix + ","
                            // + "PG, Violence".
                            announceForAccessibility(
                                resources.getString(R.string.psdk_beam_rao_metadata_rated) +
                                    ACCESSIBILITY_ANNOUNCEMENT_SEPARATOR + ratingsAndAdvisoriesAccessibilityText
                            )
                        },
                        ACCESSIBILITY_RATING_ANNOUNCEMENT_DELAY_FOR_TV_MS.takeIf { context.isTelevision() } ?: 0L
                    )
                }
                else -> {}
            }
        }
        dataBindings.overlayViewState.observe(viewLifecycleOwner) { mode ->
            if (isViewCreatedFromMetadata) {
                // The metadata path animates the built rows; mode must be non-null here because of
                // the !! operator.
                renderRatingsAndAdvisoriesViewFromMetadata(mode!!)
            } else {
                // With client views, only DISCLOSURE_VIEW shows the disclosure holder; every other
                // value, null included, shows the rating holder instead.
                val isDisclosureView = mode == RatingsAndAdvisoriewDisplayMode.DISCLOSURE_VIEW
                binding.clientProvidedDisclosureViewHolder.visibility =
                    if (isDisclosureView) View.VISIBLE else View.GONE
                binding.clientProvidedRatingViewHolder.visibility =
                    if (isDisclosureView) View.GONE else View.VISIBLE
            }
        }
    }

    override fun setStylingOverrides(stylingOverrides: StylingOverrides) {
        this.stylingOverrides = stylingOverrides
    }

    /**
     * Stopping the lifecycle owner halts the observers, and clearing the disposables cancels
     * pending image loads and adapter work.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewLifecycleOwner.stop()
        compositeDisposable.clear()
    }

    /**
     * Mirrors the four observe calls made in initRatingsAndAdvisoriesOverlayView.
     */
    override fun removeObservers(dataBindings: RatingsAndAdvisoriesOverlayContract.DataBindings) {
        dataBindings.ratingsAndAdvisoriesMetadata.removeObservers(viewLifecycleOwner)
        dataBindings.ratingsAndAdvisoriesViews.removeObservers(viewLifecycleOwner)
        dataBindings.overlayViewState.removeObservers(viewLifecycleOwner)
        dataBindings.announceAccessibility.removeObservers(viewLifecycleOwner)
    }

    /**
     * Switches to client-view mode and hides the metadata anchor bar. A null view in either slot
     * leaves that holder's current content untouched.
     */
    private fun addProvidedView(providedViews: RatingsAndAdvisoriesClientProvidedViews) {
        isViewCreatedFromMetadata = false
        binding.playerRatingAdvisoryAnchorBar.visibility = View.GONE
        providedViews.ratingsAndAdvisoriesView?.let {
            addProvidedView(
                binding.clientProvidedRatingViewHolder,
                it
            )
        }
        providedViews.disclosuresView?.let {
            addProvidedView(
                binding.clientProvidedDisclosureViewHolder,
                it
            )
        }
    }

    /**
     * The holder is emptied before the type check, so a provided object that is not a View leaves
     * the holder empty. The view is detached from any previous parent because Android throws if a
     * child that already has a parent is added.
     */
    private fun addProvidedView(rootView: ConstraintLayout, providedView: RatingsAndAdvisoriesView) {
        rootView.removeAllViews()
        val view = providedView as? View ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        rootView.addView(view)
    }

    /**
     * Resets the rows and hides every section; the display-mode animations reveal them later.
     */
    private fun renderMetadata(metadata: RatingsAndAdvisoriesMetadata) {
        clearViews()
        binding.playerRatingAdvisoryAnchorBar.visibility = View.GONE
        binding.playerRatingItems.visibility = View.GONE
        binding.playerDescriptorItems.visibility = View.GONE
        binding.playerDisclosureItems.visibility = View.GONE
        isViewCreatedFromMetadata = true
        // The anchor colour and accessibility text are reset only when there are ratings or
        // descriptors, while disclosures are rebuilt on every call.
        if (metadata.ratings.isNotEmpty() || metadata.descriptors.isNotEmpty()) {
            ratingsAndAdvisoriesAccessibilityText = ""
            binding.playerRatingAdvisoryAnchorBar.setBackgroundColor(metadata.decorationColourCode)
            addRatingViews(metadata.ratings)
            addDescriptorViews(metadata.descriptors)
        }
        addDisclosureViews(metadata.disclosures, metadata.decorationColourCode)
    }

    /**
     * Only the two constraint rows are emptied; the disclosure list gets a new adapter instead.
     */
    private fun clearViews() {
        binding.playerRatingItems.removeAllViews()
        binding.playerDescriptorItems.removeAllViews()
    }

    /**
     * Lays out ratings left to right by chaining each view to the previous one. rightMostViewId
     * starts as the parent's id, so for ratings [A, B], A's start meets the parent's start and B's
     * start meets A's end with the default margin.
     */
    private fun addRatingViews(ratingsList: List<Rating>) {
        var rightMostViewId = binding.playerRatingItems.id
        val parentView = binding.playerRatingItems
        ratingsList.forEach { rating ->
            val view = when (val metadata = rating.metadata) {
                is Metadata.Pictorial -> {
                    updateRatingAndAdvisoriesViewAccessibilityText(metadata.label)
                    createImageView(metadata.label, metadata.imageUrl, metadata.imageUrlProvider)
                }
                is Metadata.Textual -> {
                    updateRatingAndAdvisoriesViewAccessibilityText(metadata.label)
                    createTextView(metadata.label, isRating = true)
                }
            }
            parentView.addView(view)
            applyConstraints(
                parentView,
                rightMostViewId,
                view.id
            )
            // The next view chains to this one, so list order is display order.
            rightMostViewId = view.id
        }
    }

    /**
     * Pictorial descriptors become icons chained with the icon spacing. Textual labels are merged
     * into one text view placed after the last icon. For example, [icon X, "Violence", "Language"]
     * gives icon X followed by a single TextView reading "Violence, Language".
     */
    private fun addDescriptorViews(descriptorList: List<Descriptor>) {
        var rightMostViewId = binding.playerDescriptorItems.id
        val parentView = binding.playerDescriptorItems
        var descriptors = ""
        descriptorList.forEach { descriptor ->
            when (val metadata = descriptor.metadata) {
                is Metadata.Pictorial -> {
                    updateRatingAndAdvisoriesViewAccessibilityText(metadata.label)
                    val view =
                        createImageView(metadata.label, metadata.imageUrl, metadata.imageUrlProvider)
                    parentView.addView(view)
                    applyConstraints(
                        parentView,
                        rightMostViewId,
                        view.id,
                        resources.getDimension(R.dimen.psdk_beam_rao_rating_and_descriptor_icon_space).toInt()
                    )
                    rightMostViewId = view.id
                }
                is Metadata.Textual -> {
                    // Puts a comma-space only between labels, so a single label has no leading
                    // separator.
                    descriptors += if (descriptors.isEmpty()) metadata.label else ", ${metadata.label}"
                }
            }
        }
        // Speaks the merged text once, in the same order it is shown.
        if (descriptors.isNotEmpty()) {
            updateRatingAndAdvisoriesViewAccessibilityText(descriptors)
            val textView = createTextView(descriptors, isRating = false)
            parentView.addView(textView)
            // If there are no pictorial descriptors, rightMostViewId is still the parent, so the
            // text view anchors to the parent's start.
            applyConstraints(
                parentView,
                rightMostViewId,
                textView.id
            )
        }
    }

    /**
     * Each render creates a new adapter and layout manager. The shared compositeDisposable lets
     * onDetachedFromWindow cancel the adapter's work.
     */
    private fun addDisclosureViews(disclosures: List<Disclosure>, gradientColour: Int) {
        disclosuresAccessibilityText = getDisclosuresAccessibilityText(disclosures)
        val disclosureAdapter = DisclosuresAdapter(disclosures, gradientColour, compositeDisposable)
        binding.playerDisclosureItems.layoutManager =
            LinearLayoutManager(this@RatingsAndAdvisoriesOverlayView.context)
        binding.playerDisclosureItems.adapter = disclosureAdapter
    }

    /**
     * For two disclosures labelled "Smoking" and "Flashing lights", the result is "Smoking,
     * Flashing lights"; an empty list gives an empty string.
     */
    private fun getDisclosuresAccessibilityText(disclosures: List<Disclosure>): String {
        return disclosures.joinToString(separator = ", ") { disclosure ->
            getDisclosureAccessibilityLabel(disclosure)
        }
    }

    /**
     * A non-blank accessibilityMessage takes precedence; otherwise the description is spoken. Both
     * metadata types follow the same rule.
     */
    private fun getDisclosureAccessibilityLabel(disclosure: Disclosure): CharSequence {
        return when (val metaData = disclosure.metadata) {
            is DisclosureMetadata.Pictorial -> {
                if (metaData.accessibilityMessage.isNullOrBlank()) metaData.description else metaData.accessibilityMessage
            }
            is DisclosureMetadata.Textual -> {
                if (metaData.accessibilityMessage.isNullOrBlank()) metaData.description else metaData.accessibilityMessage
            }
        }
    }

    /**
     * Each image is hidden from accessibility on its own because its label is spoken through the
     * combined announcement. A load error is logged and leaves the image blank.
     */
    private fun createImageView(
        label: String,
        imageUrl: String,
        imageUrlProvider: ImageUrlProvider?
    ): ImageView {
        return ImageView(context).apply {
            // ConstraintSet addresses views by id, so every created view needs a unique one.
            id = View.generateViewId()
            contentDescription = label
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            val layoutParam = LayoutParams(
                resources.getDimension(R.dimen.psdk_beam_rao_rating_and_descriptor_image_width).toInt(),
                resources.getDimension(R.dimen.psdk_beam_rao_rating_and_descriptor_image_height).toInt()
            )
            layoutParams = layoutParam
            try {
                // The request is sized to the fixed layout dimensions and registered in
                // compositeDisposable so it can be cancelled on detach.
                this.load(
                    imageUrl,
                    imageUrlProvider,
                    layoutParam.width,
                    layoutParam.height,
                    compositeDisposable
                )
            } catch (ex: Exception) {
                PLogger.e("Error loading image: $imageUrl", ex)
            }
        }
    }

    /**
     * isRating selects the text style and the styling override set. Descriptor text also gets a
     * start padding that separates it from the preceding icons.
     */
    private fun createTextView(label: String, isRating: Boolean): TextView {
        return TextView(context).apply {
            id = View.generateViewId()
            text = label
            contentDescription = label
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            // Overrides are applied after setTextAppearance so they take precedence over the base
            // style.
            if (isRating) {
                setTextAppearance(context, R.style.psdk_beam_rao_rating_text_style)
                applyStylingOverrides(stylingOverrides.ratingsAndAdvisoriesTextStyle)
            } else {
                setTextAppearance(context, R.style.psdk_beam_rao_descriptor_text_style)
                setPaddingRelative(
                    resources.getDimension(R.dimen.psdk_beam_rao_descriptors_item_start_margin).toInt(),
                    0,
                    0,
                    0
                )
                applyStylingOverrides(stylingOverrides.disclosuresAndDescriptorsTextStyle)
            }
        }
    }

    /**
     * Aligns the new view's top and bottom with the previous view's top and bottom, or with the
     * parent's for the first view, and sets its start edge.
     */
    private fun applyConstraints(
        parentView: ConstraintLayout,
        currentRightMostViewId: Int,
        newViewId: Int,
        margin: Int = resources.getDimension(R.dimen.psdk_beam_rao_margin_between_views).toInt()
    ) {
        val set = ConstraintSet()
        set.clone(parentView)
        set.connect(
            newViewId,
            ConstraintSet.TOP,
            currentRightMostViewId,
            ConstraintSet.TOP
        )
        set.connect(
            newViewId,
            ConstraintSet.BOTTOM,
            currentRightMostViewId,
            ConstraintSet.BOTTOM
        )
        // When the anchor is still the parent, the first view starts at the parent's start with no
        // margin. Later views start at the previous view's end plus the margin.
        if (parentView.id == currentRightMostViewId) {
            set.connect(
                newViewId,
                ConstraintSet.START,
                currentRightMostViewId,
                ConstraintSet.START
            )
        } else {
            set.connect(
                newViewId,
                ConstraintSet.START,
                currentRightMostViewId,
                ConstraintSet.END
            )
            set.setMargin(newViewId, ConstraintSet.START, margin)
        }
        // The whole cloned set is reapplied, so the constraints of earlier children are kept.
        set.applyTo(parentView)
    }

    /**
     * Starting empty, "PG" gives "PG", and adding "Violence" then gives "PG, Violence".
     */
    private fun updateRatingAndAdvisoriesViewAccessibilityText(text: String) {
        ratingsAndAdvisoriesAccessibilityText = if (ratingsAndAdvisoriesAccessibilityText.isNotEmpty()) {
            "$ratingsAndAdvisoriesAccessibilityText$ACCESSIBILITY_ANNOUNCEMENT_SEPARATOR $text"
        } else {
            text
        }
    }

    /**
     * Only runs for metadata-built views; any mode other than the two content modes fades
     * everything out.
     */
    private fun renderRatingsAndAdvisoriesViewFromMetadata(viewState: RatingsAndAdvisoriewDisplayMode) {
        when (viewState) {
            RatingsAndAdvisoriewDisplayMode.RATINGS_VIEW -> applyRatingsViewInAnimation()
            RatingsAndAdvisoriewDisplayMode.DISCLOSURE_VIEW -> applyDisclosureViewInAnimation()
            else -> applyViewOutAnimation()
        }
    }

    /**
     * The ratings rows fade in while the disclosure list is hidden outright, so the two never
     * appear together.
     */
    private fun applyRatingsViewInAnimation() {
        binding.playerRatingAdvisoryAnchorBar.applyFadeInAnimation()
        binding.playerRatingItems.applyFadeInAnimation()
        binding.playerDescriptorItems.applyFadeInAnimation()
        binding.playerDisclosureItems.visibility = View.GONE
    }

    /**
     * When the ratings are showing, the disclosures appear only after the anchor bar's fade-out
     * ends, and only then are they announced and is the delegate told. If the ratings are not
     * showing, the list just fades in, with no announcement and no delegate call.
     */
    private fun applyDisclosureViewInAnimation() {
        if (binding.playerRatingAdvisoryAnchorBar.visibility == View.VISIBLE) {
            binding.playerRatingAdvisoryAnchorBar.applyFadeOutAnimation {
                binding.playerDisclosureItems.visibility = View.VISIBLE
                binding.playerDisclosureItems.applyFadeInAnimation()
                announceForAccessibility(disclosuresAccessibilityText)
                viewActionDelegate?.onRatingsAndAdvisoriesViewHidden()
            }
            binding.playerRatingItems.applyFadeOutAnimation()
            binding.playerDescriptorItems.applyFadeOutAnimation()
        } else {
            binding.playerDisclosureItems.applyFadeInAnimation()
        }
    }

    /**
     * Only one callback is tied to the anchor bar's fade. If neither the ratings nor the
     * disclosures are visible, nothing animates and onAllViewsHidden is not called.
     */
    private fun applyViewOutAnimation() {
        if (binding.playerRatingAdvisoryAnchorBar.visibility == View.VISIBLE) {
            binding.playerRatingAdvisoryAnchorBar.applyFadeOutAnimation {
                viewActionDelegate?.onAllViewsHidden()
            }
            binding.playerRatingItems.applyFadeOutAnimation()
            binding.playerDescriptorItems.applyFadeOutAnimation()
        } else if (binding.playerDisclosureItems.visibility == View.VISIBLE) {
            binding.playerDisclosureItems.applyFadeOutAnimation {
                viewActionDelegate?.onAllViewsHidden()
            }
        }
    }
}

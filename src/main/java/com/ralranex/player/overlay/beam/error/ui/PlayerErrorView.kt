/*
 * Hosts the player error overlay as a ConstraintLayout that finds its child views lazily, styles
 * them and hands them to an action handler. initView stores the delegate and data bindings,
 * prepares the handler and applies styling. It must run before the view is attached, because
 * onAttachedToWindow binds only what initView stored. After attach, a UI model observer configures
 * the handler and subscribes the button clicks. A layout-type observer switches between the
 * descriptive layout and the simple icon.
 */
package com.ralranex.player.overlay.beam.error.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.ui.common.util.applyStylingOverrides
import com.ralranex.player.overlay.beam.playererror.R

/**
 * viewLifecycleOwner is the one owner for every LiveData observer here, so removeObservers drops
 * exactly what maybeBind registered.
 */
class PlayerErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner(),
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr,
),
    PlayerErrorOverlayUiElementProvider {

    private val rootView: ViewGroup = this
    /**
     * Set only in initView, which also stores dataBindings, and observers reading it are
     * registered only when dataBindings is non-null, so it is assigned before any observer can
     * run.
     */
    private lateinit var actionHandler: ErrorOverlayActionHandler
    private var viewActionDelegate: ErrorOverlayContract.ViewActionDelegate? = null
    private var dataBindings: ErrorOverlayContract.DataBindings? = null

    /**
     * Each child lookup runs once on first access and lazy caches the result, so reading one
     * before the children exist keeps a null for the view's lifetime.
     */
    override val buttonErrorRetry: TextView? by lazy { findViewById<TextView>(R.id.error_retry) }

    override val buttonGoSettings: TextView? by lazy { findViewById<TextView>(R.id.error_go_to_settings) }

    override val buttonBack: TextView? by lazy {
        findViewById<TextView>(R.id.error_back)
    }
    override val castErrorButton: Button? by lazy {
        findViewById<Button>(R.id.error_cast)
    }
    override val playSessionIdText: TextView? by lazy {
        findViewById<TextView>(R.id.error_session_id)
    }
    override val playSessionIdTitleText: TextView? by lazy {
        findViewById<TextView>(R.id.error_session_id_title)
    }
    override val errorTitleText: TextView? by lazy {
        findViewById<TextView>(R.id.error_title)
    }
    override val errorExtraInfoText: TextView? by lazy {
        findViewById<TextView>(R.id.error_extra_info)
    }
    override val supportUrlText: TextView? by lazy { findViewById<TextView>(R.id.error_support) }

    override val parentPlayerErrorView: PlayerErrorView? by lazy {
        findViewById<PlayerErrorView>(R.id.parent_player_error_view)
    }
    override val errorSupportInstruction: TextView? by lazy {
        findViewById<TextView>(R.id.error_report_instruction)
    }
    override val errorCodeText: TextView? by lazy {
        findViewById<TextView>(R.id.error_code)
    }
    override val errorCodeTitleText: TextView? by lazy {
        findViewById<TextView>(R.id.error_code_title)
    }
    override val extraSupportInfoGroup: Group? by lazy {
        findViewById<Group>(R.id.error_report_instruction_extra_support_info_group)
    }

    /**
     * Removes only the observers tied to this view's lifecycle owner, the ones maybeBind added on
     * attach.
     */
    override fun removeObservers(dataBindings: ErrorOverlayContract.DataBindings) {
        dataBindings.playerErrorUiModel.removeObservers(viewLifecycleOwner)
        dataBindings.errorViewLayoutType.removeObservers(viewLifecycleOwner)
    }

    /**
     * The two variants toggled by the layout-type observer: this layout is shown for Descriptive,
     * and the icon below for Simple.
     */
    private val descriptiveErrorLayout: ConstraintLayout? by lazy {
        findViewById<ConstraintLayout>(R.id.error_descriptive_layout)
    }
    private val simpleErrorLayout: ImageView? by lazy {
        findViewById<ImageView>(R.id.error_simple_icon)
    }

    /**
     * Returns this view itself as the root; observing is deferred to onAttachedToWindow.
     */
    override fun initView(
        actionHandler: ErrorOverlayActionHandler,
        errorOverlayViewModel: ErrorOverlayViewModel,
        dataBindings: ErrorOverlayContract.DataBindings,
        viewActionDelegate: ErrorOverlayContract.ViewActionDelegate,
        stylingOverrides: StylingOverrides,
    ): ViewGroup = rootView.also {
        this.viewActionDelegate = viewActionDelegate
        this.dataBindings = dataBindings
        // The view model reaches the handler before the handler is stored, so it is ready before
        // any observer can call it.
        actionHandler.setupErrorOverlayViewModel(errorOverlayViewModel)
        this.actionHandler = actionHandler
        applyStylingOverrides(stylingOverrides)
    }

    /**
     * Every lookup is null-safe, so a layout lacking one of these views just skips it. All four
     * buttons share one style, and session ID and error code share the same value and title
     * styles.
     */
    private fun applyStylingOverrides(stylingOverrides: StylingOverrides) {
        errorTitleText?.applyStylingOverridesWithDP(stylingOverrides.errorTitleTextStyle)
        errorExtraInfoText?.applyStylingOverridesWithDP(stylingOverrides.errorBodyTextStyle)
        supportUrlText?.applyStylingOverridesWithDP(stylingOverrides.errorBodyTextStyle)
        errorSupportInstruction?.applyStylingOverridesWithDP(stylingOverrides.errorReportInstructionsTextStyle)
        errorCodeText?.applyStylingOverridesWithDP(stylingOverrides.errorSessionIdTextStyle)
        errorCodeTitleText?.applyStylingOverridesWithDP(stylingOverrides.errorSessionIdTitleTextStyle)
        playSessionIdText?.applyStylingOverridesWithDP(stylingOverrides.errorSessionIdTextStyle)
        playSessionIdTitleText?.applyStylingOverridesWithDP(stylingOverrides.errorSessionIdTitleTextStyle)

        buttonErrorRetry?.applyStylingOverridesWithDP(stylingOverrides.errorButtonTextStyle)
        buttonGoSettings?.applyStylingOverridesWithDP(stylingOverrides.errorButtonTextStyle)
        buttonBack?.applyStylingOverridesWithDP(stylingOverrides.errorButtonTextStyle)
        castErrorButton?.applyStylingOverridesWithDP(stylingOverrides.errorButtonTextStyle)
    }

    /**
     * Button goes through this too, since it extends TextView.
     */
    private fun TextView.applyStylingOverridesWithDP(textStyle: StylingOverrides.Text) {
        applyStylingOverrides(stylingOverrides = textStyle)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Both are null until initView runs, so attaching before initView binds nothing.
        dataBindings?.maybeBind()
        viewActionDelegate?.maybeBind()
    }

    private fun ErrorOverlayContract.DataBindings.maybeBind() {
        playerErrorUiModel.observe(
            viewLifecycleOwner,
            Observer { model ->
                actionHandler.configureWithUiModel(model!!)
                actionHandler.subscribeClickRetryButton()
                actionHandler.subscribeClickCastErrorButton()
                actionHandler.subscribeClickGoBackButton(model.errorCode, model.partnerId)
                actionHandler.subscribeClickGoSettingsButton()
            },
        )

        errorViewLayoutType.observe(
            viewLifecycleOwner,
            Observer { type ->
                descriptiveErrorLayout?.visibility =
                    if (type == ErrorOverlayContract.ErrorViewLayoutType.Descriptive) View.VISIBLE else View.GONE
                simpleErrorLayout?.visibility =
                    if (type == ErrorOverlayContract.ErrorViewLayoutType.Simple) View.VISIBLE else View.GONE
            },
        )
    }

    /**
     * Only forwards to the delegate's init, which runs on each attach after the data observers are
     * registered.
     */
    private fun ErrorOverlayContract.ViewActionDelegate.maybeBind() {
        init()
    }
}

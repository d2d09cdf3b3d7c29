/*
 * Fills the player error overlay's views from a PlayerErrorUiModel and routes button clicks to the
 * ErrorOverlayViewModel as retries or interaction events. configureWithUiModel runs a fixed
 * sequence: the error texts, the button row, the cast override, the support section, and finally a
 * spoken summary built from whatever ended up visible. focusedButton is shared state between these
 * steps. The button configurators pick it, and the summary step announces through it and moves
 * focus to it on TV. setupErrorOverlayViewModel must be called before configureWithUiModel,
 * because configureErrorMessage publishes through the lateinit view model.
 */
package com.ralranex.player.overlay.beam.error.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.veltavo.player.extension.isTelevision
import com.veltavo.player.ui.common.util.addAccessibilityIndexReadOutIfTV
import com.veltavo.player.ui.common.util.requestFocusIfTV
import com.ralranex.player.overlay.beam.error.events.ErrorOverlayInteractionAction
import com.ralranex.player.overlay.beam.error.model.ButtonState
import com.ralranex.player.overlay.beam.error.model.PlayerErrorUiModel
import com.ralranex.player.overlay.beam.error.model.SupportSectionUiMode
import com.ralranex.player.overlay.beam.playererror.R

/**
 * [ErrorOverlayActionHandler] the default implementation that handles user actions.
 * For example: pressing "Go back" or "Retry" buttons on the error overlay.
 * @param playerErrorOverlayUiElementProvider supplies the views of the error overlay.
 */
internal class DefaultErrorOverlayActionHandler(
    private val playerErrorOverlayUiElementProvider: PlayerErrorOverlayUiElementProvider
) : ErrorOverlayActionHandler {

    /**
     * lateinit, so any configure call or click that reaches it before setupErrorOverlayViewModel
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var errorOverlayViewModel: ErrorOverlayViewModel

    /**
     * The button that receives TV focus and whose description closes the overlay summary. It is
     * reset on each configure, and the last step that writes it wins, so the cast button overrides
     * back or settings.
     */
    private var focusedButton: View? = null

    // region Initial Config helpers

    private fun configureErrorMessage(
        @StringRes errorMessage: Int,
        @StringRes errorMessageExtraInfo: Int? = null,
        errorCode: Int,
    ) {
        // Off TV, LinkMovementMethod makes anchors in the HTML text tappable. On TV it is cleared,
        // so links are not activated by touch navigation.
        playerErrorOverlayUiElementProvider.errorTitleText?.run {
            movementMethod = if (context.isTelevision()) null else LinkMovementMethod.getInstance()
            text = context.string(errorMessage).htmlOf()
        }
        playerErrorOverlayUiElementProvider.errorExtraInfoText?.run {
            // A null extra-info resource becomes an empty string, so the view is cleared rather
            // than keeping text from an earlier error.
            text = errorMessageExtraInfo?.let { context.string(it) }.orEmpty().htmlOf()
        }

        // Reads back the rendered text with markup stripped. If the view is absent, Kotlin's
        // nullable toString yields the literal "null".
        val errorTitle = playerErrorOverlayUiElementProvider.errorTitleText?.text.toString()
        val errorExtraInfo = playerErrorOverlayUiElementProvider.errorExtraInfoText?.text.toString()
        // Reports the overlay as shown with exactly the text the user sees, before any button or
        // support setup has run.
        errorOverlayViewModel.publishErrorOverlayShown(
            errorTitle = errorTitle,
            errorMessage = errorExtraInfo,
            errorCode = errorCode
        )
    }

    /**
     * A null resource does nothing, so the support view keeps its previous visibility and text.
     */
    private fun configureSupportMessage(@StringRes supportMessage: Int?) {
        supportMessage?.let {
            playerErrorOverlayUiElementProvider.supportUrlText?.run {
                movementMethod = if (context.isTelevision()) null else LinkMovementMethod.getInstance()
                val message = context.string(it)
                text = message.htmlOf()
                visibility = View.VISIBLE
                // The GoHelp payload is the raw resource string, markup included, not the parsed
                // Spanned shown on screen. The listener is only attached off TV.
                if (!context.isTelevision()) setOnClickListener {
                    errorOverlayViewModel.publishErrorOverlayInteraction(ErrorOverlayInteractionAction.GoHelp(message))
                }
            }
        }
    }

    /*
    playSessionIdText: Text view that shows the playback session Id on the error overlay.
    errorSupportInstruction: Text view that shows the support instruction.
    supportUrlText: Text view that shows the support url on the error overlay.
    extraSupportInfoGroup: The group of views (e.g. errorCodeText) that shows extra support info about player errors.
    errorCodeText: Text view that shows the error code on the error overlay.
     */
    @SuppressLint("SetTextI18n")
    private fun configureSupportSection(
        supportSectionUiMode: SupportSectionUiMode, playerSupportUrlResId: Int?,
        playbackSessionId: String, errorCode: Int,
    ) {
        // The visible text is the session id verbatim, while the content description spells it
        // character by character for screen readers.
        playerErrorOverlayUiElementProvider.playSessionIdText?.run {
            text = playbackSessionId
            val pronounceableErrorCode = getPronounceableErrorCode(playbackSessionId)
            contentDescription = pronounceableErrorCode
        }
        // The code is written even when its group is later hidden, so switching modes never shows
        // a stale value.
        playerErrorOverlayUiElementProvider.errorCodeText?.run { text = errorCode.toString() }

        // HIDE hides all four views. SHOW_SUPPORT_URL shows only the URL. SHOW_SESSION_ID adds the
        // report instruction and session id. SHOW_ERROR_CODE_AND_SESSION_ID also reveals the
        // extra-info group. In the three non-HIDE modes, the URL appears only if
        // playerSupportUrlResId is non-null.
        when (supportSectionUiMode) {
            SupportSectionUiMode.HIDE -> {
                playerErrorOverlayUiElementProvider.supportUrlText?.run {
                    visibility = View.GONE
                }
                playerErrorOverlayUiElementProvider.errorSupportInstruction?.run {
                    visibility = View.GONE
                }
                playerErrorOverlayUiElementProvider.playSessionIdText?.run {
                    visibility = View.GONE
                }
                playerErrorOverlayUiElementProvider.extraSupportInfoGroup?.run {
                    visibility = View.GONE
                }
            }
            SupportSectionUiMode.SHOW_SUPPORT_URL -> {
                configureSupportMessage(playerSupportUrlResId)
                playerErrorOverlayUiElementProvider.errorSupportInstruction?.run {
                    visibility = View.GONE
                }
                playerErrorOverlayUiElementProvider.playSessionIdText?.run {
                    visibility = View.GONE
                }
                playerErrorOverlayUiElementProvider.extraSupportInfoGroup?.run {
                    visibility = View.GONE
                }
            }
            SupportSectionUiMode.SHOW_SESSION_ID -> {
                configureSupportMessage(playerSupportUrlResId)
                playerErrorOverlayUiElementProvider.errorSupportInstruction?.run {
                    // The session-id mode uses the specific report instruction; the next mode
                    // swaps in the generic one.
                    setText(R.string.psdk_beam_peo_player_error_report_instruction)
                }
                playerErrorOverlayUiElementProvider.errorSupportInstruction?.run {
                    visibility = View.VISIBLE
                }
                playerErrorOverlayUiElementProvider.playSessionIdText?.run {
                    visibility = View.VISIBLE
                }
                playerErrorOverlayUiElementProvider.extraSupportInfoGroup?.run {
                    visibility = View.GONE
                }
            }
            SupportSectionUiMode.SHOW_ERROR_CODE_AND_SESSION_ID -> {
                configureSupportMessage(playerSupportUrlResId)
                playerErrorOverlayUiElementProvider.errorSupportInstruction?.run {
                    setText(R.string.psdk_beam_peo_player_error_report_generic_instruction)
                }
                playerErrorOverlayUiElementProvider.errorSupportInstruction?.run {
                    visibility = View.VISIBLE
                }
                playerErrorOverlayUiElementProvider.playSessionIdText?.run {
                    visibility = View.VISIBLE
                }
                playerErrorOverlayUiElementProvider.extraSupportInfoGroup?.run {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Each state sets which buttons are visible, the labels, and the TV position read-outs.
     * showGoBackButton only toggles the back button's visibility, and focusedButton is assigned in
     * every branch regardless of that flag.
     */
    private fun configureButtonErrorRetry(buttonState: ButtonState) {
        when (buttonState) {
            is ButtonState.NoButton -> {
                playerErrorOverlayUiElementProvider.buttonErrorRetry?.run {
                    visibility = View.GONE
                }
                playerErrorOverlayUiElementProvider.buttonGoSettings?.run {
                    visibility = View.GONE
                }
                playerErrorOverlayUiElementProvider.buttonBack?.run {
                    visibility = if (buttonState.showGoBackButton) View.VISIBLE else View.GONE
                }
                // NoButton and Continue differ only in the label and description given to the back
                // button.
                playerErrorOverlayUiElementProvider.buttonBack?.run {
                    focusedButton = this
                    text = context.string(R.string.psdk_beam_peo_player_error_back)
                    contentDescription = context.string(R.string.psdk_beam_peo_error_back_button)
                }
            }
            is ButtonState.Continue -> {
                playerErrorOverlayUiElementProvider.buttonErrorRetry?.run {
                    visibility = View.GONE
                }
                playerErrorOverlayUiElementProvider.buttonGoSettings?.run {
                    visibility = View.GONE
                }
                playerErrorOverlayUiElementProvider.buttonBack?.run {
                    visibility = if (buttonState.showGoBackButton) View.VISIBLE else View.GONE
                }
                playerErrorOverlayUiElementProvider.buttonBack?.run {
                    focusedButton = this
                    text = context.string(R.string.psdk_beam_peo_player_error_continue)
                    contentDescription = context.string(R.string.psdk_beam_peo_error_continue_button)
                }
            }
            is ButtonState.Retry -> {
                // Retry is read as position 2 of 2 and back as position 1. The back label text is
                // not rewritten here, only its description.
                playerErrorOverlayUiElementProvider.buttonErrorRetry?.run {
                    visibility = View.VISIBLE
                    val announceForAccessibilityText = context.string(R.string.psdk_beam_peo_error_retry_button)
                    contentDescription = announceForAccessibilityText.addAccessibilityIndexReadOutIfTV(
                        context,
                        BUTTON_INDEX_2,
                        MAX_BUTTONS
                    )
                }
                playerErrorOverlayUiElementProvider.buttonBack?.run {
                    focusedButton = this
                    val announceForAccessibilityText = context.string(R.string.psdk_beam_peo_error_back_button)
                    contentDescription = announceForAccessibilityText.addAccessibilityIndexReadOutIfTV(
                        context,
                        BUTTON_INDEX_1,
                        MAX_BUTTONS
                    )
                }
                playerErrorOverlayUiElementProvider.buttonGoSettings?.run {
                    visibility = View.GONE
                }
                playerErrorOverlayUiElementProvider.buttonBack?.run {
                    visibility = if (buttonState.showGoBackButton) View.VISIBLE else View.GONE
                }
            }
            is ButtonState.GoSettings -> {
                // In the settings layout the order flips: settings is position 1 and the focus
                // target, and back becomes position 2.
                playerErrorOverlayUiElementProvider.buttonGoSettings?.run {
                    visibility = View.VISIBLE
                    focusedButton = this
                    val announceForAccessibilityText = context.string(R.string.psdk_beam_peo_error_to_settings_button)
                    contentDescription =
                        announceForAccessibilityText.addAccessibilityIndexReadOutIfTV(context, BUTTON_INDEX_1, MAX_BUTTONS)
                }
                playerErrorOverlayUiElementProvider.buttonBack?.run {
                    val announceForAccessibilityText = context.string(R.string.psdk_beam_peo_error_back_button)
                    contentDescription =
                        announceForAccessibilityText.addAccessibilityIndexReadOutIfTV(
                            context,
                            BUTTON_INDEX_2,
                            MAX_BUTTONS
                        )
                }
                playerErrorOverlayUiElementProvider.buttonErrorRetry?.run {
                    visibility = View.GONE
                }
                playerErrorOverlayUiElementProvider.buttonBack?.run {
                    visibility = if (buttonState.showGoBackButton) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Runs after configureButtonErrorRetry and overrides it when casting. Retry and settings are
     * hidden, back is renumbered as position 1, and the cast button becomes position 2 and the
     * focus target. The back button's visibility is left as the button state set it.
     */
    private fun configureCastErrorButton(isCasting: Boolean, contentDescription: String) {
        playerErrorOverlayUiElementProvider.run {
            if (isCasting) {
                buttonBack?.let { back ->
                    back.contentDescription = back.context.string(R.string.psdk_beam_peo_error_back_button)
                        .addAccessibilityIndexReadOutIfTV(back.context, BUTTON_INDEX_1, MAX_BUTTONS)
                }
                buttonErrorRetry?.visibility = View.GONE
                buttonGoSettings?.visibility = View.GONE
                castErrorButton?.visibility = View.VISIBLE
                castErrorButton?.let { button ->
                    button.text = button.context.string(R.string.psdk_beam_peo_player_error_generic)
                    button.contentDescription = button.text.toString()
                        .addAccessibilityIndexReadOutIfTV(button.context, BUTTON_INDEX_2, MAX_BUTTONS)
                    focusedButton = button
                }
            } else {
                // When not casting, only the cast button is hidden, leaving the button row exactly
                // as configured.
                castErrorButton?.visibility = View.GONE
            }
        }
    }

    // endregion

    // region set descriptions
    private fun setParentContainerDescription() {
        // Joins the text of each listed view whose own visibility is VISIBLE, in reading order,
        // separated by ". ". For example, a title "Playback failed" plus a code "42" gives
        // "Playback failed. 42". On TV the focused button's description is appended last.
        playerErrorOverlayUiElementProvider.parentPlayerErrorView?.run {
            val isTelevision = context.isTelevision()
            val container = listOfNotNull(
                this.errorTitleText?.getTextIfVisibleOrNull(),
                this.errorExtraInfoText?.getTextIfVisibleOrNull(),
                this.supportUrlText?.getTextIfVisibleOrNull(),
                this.errorSupportInstruction?.getTextIfVisibleOrNull(),
                this.errorCodeTitleText?.getTextIfVisibleOrNull(),
                this.errorCodeText?.getTextIfVisibleOrNull(),
                this.playSessionIdTitleText?.getTextIfVisibleOrNull(),
                this.playSessionIdText?.getTextIfVisibleOrNull(),
                if (isTelevision) focusedButton?.contentDescription.toString() else null,
            ).joinToString(". ")
            // Off TV the container carries the summary and announces it immediately. On TV the
            // summary is spoken through the focused button when it gains focus.
            if (!isTelevision) {
                contentDescription = container
                announceForAccessibility(contentDescription)
            } else {
                setDescriptionToButtonAndRequestFocus(container)
            }
        }
    }

    // Announces the whole overlay through the focused button until it loses focus
    private fun setDescriptionToButtonAndRequestFocus(entryAnnouncementText: String) {
        // If no button was chosen, nothing is announced and focus is not moved. Any focus listener
        // already on the button is replaced.
        focusedButton?.run {
            // The original description is restored once focus leaves, so later visits read only
            // the button's own label and position.
            val originalDesc = contentDescription.toString()
            contentDescription = entryAnnouncementText
            onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) contentDescription = originalDesc
            }
            // The focus request is delayed rather than immediate, so it happens after this
            // configuration pass has returned.
            postDelayed({ requestFocusIfTV() }, FOCUS_REQUEST_DELAY_MS)
        }
    }
    // endregion

    // region utilities
    private fun TextView.getTextIfVisibleOrNull(): CharSequence? = if (visibility == View.VISIBLE) text else null

    companion object {
        /**
         * Two on-screen positions are announced; each layout uses indexes 1 and 2 out of this
         * total.
         */
        private const val MAX_BUTTONS = 2
        private const val BUTTON_INDEX_1 = 1
        private const val BUTTON_INDEX_2 = 2

        /**
         * Delay in milliseconds before the focused button requests TV focus.
         */
        private const val FOCUS_REQUEST_DELAY_MS = 100L
    }

    private fun Context.string(@StringRes stringResource: Int): String = getString(stringResource)

    /**
     * Compact mode with the paragraph separator flag puts a single line break after each paragraph
     * instead of a blank line.
     */
    private fun String.htmlOf(): Spanned {
        val flags = Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
        return Html.fromHtml(this, flags)
    }

    /**
     * Splits into single characters joined by spaces and turns hyphens into en dashes. For
     * example, "ab-1" becomes "a b – 1". It is applied to the playback session id.
     */
    private fun getPronounceableErrorCode(text: String): String =
        text.chunked(1)
            .joinToString(separator = " ").replace("-", "–")
    // endregion

    override fun setupErrorOverlayViewModel(errorOverlayViewModel: ErrorOverlayViewModel) {
        // Must run first; every configure step and click handler publishes through this instance.
        this.errorOverlayViewModel = errorOverlayViewModel
    }

    override fun configureWithUiModel(uiModel: PlayerErrorUiModel) {
        // Cleared so a focus target from a previous error cannot survive when the new state leaves
        // it unset.
        focusedButton = null

        with(uiModel) {
            // Order matters: the cast step must follow the button step to override it, and the
            // summary must come last so it reads final visibility.
            configureErrorMessage(errorTitleResId, errorMessageResId, errorCode)
            configureButtonErrorRetry(showButton)
            // The session id is passed as the contentDescription argument here.
            configureCastErrorButton(isCasting, playbackSessionId)
            configureSupportSection(supportSectionUiMode, playerSupportUrlResId, playbackSessionId, errorCode)
        }
        setParentContainerDescription()
    }

    /**
     * Click subscriptions are separate from configuration and only attach listeners. The view
     * model is read when a click happens, not when subscribing.
     */
    override fun subscribeClickRetryButton() {
        playerErrorOverlayUiElementProvider.buttonErrorRetry?.setOnClickListener {
            errorOverlayViewModel.errorRetry()
        }
    }

    override fun subscribeClickCastErrorButton() {
        // The cast error button triggers the same retry as the retry button.
        playerErrorOverlayUiElementProvider.castErrorButton?.setOnClickListener {
            errorOverlayViewModel.errorRetry()
        }
    }

    override fun subscribeClickGoBackButton(errorCode: Int, partnerId: String?) {
        // errorCode and partnerId are captured now, so if either changes the listener must be
        // subscribed again.
        playerErrorOverlayUiElementProvider.buttonBack?.setOnClickListener {
            errorOverlayViewModel.publishErrorOverlayInteraction(ErrorOverlayInteractionAction.GoBack(errorCode, partnerId))
        }
    }

    override fun subscribeClickGoSettingsButton() {
        // Settings clicks publish a fixed GoSettings action with no payload.
        playerErrorOverlayUiElementProvider.buttonGoSettings?.setOnClickListener {
            errorOverlayViewModel.publishErrorOverlayInteraction(ErrorOverlayInteractionAction.GoSettings)
        }
    }
}

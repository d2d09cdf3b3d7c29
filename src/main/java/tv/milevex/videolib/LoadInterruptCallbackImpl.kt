/*
 * Works as a load-interrupt function that holds back loading of rated content until native code
 * supplies a PIN outcome. invoke() compares the content's rating label with the profile's
 * restricted ratings. For an unchecked asset that needs a PIN, it creates a fresh subject,
 * notifies native code and returns that subject. setLoadInterruptCallbackResult later completes
 * the subject on the UI thread, and a "continue" answer records the asset, so later loads of it go
 * ahead without asking again.
 */
package tv.milevex.videolib

import com.veltavo.adtech.common.extensions.asStringOrNull
import com.veltavo.player.common.core.LoadInterruptResult
import com.veltavo.player.common.models.ContentMetadata
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.SingleSubject
import tv.milevex.youiengine.CYIActivity

class LoadInterruptCallbackImpl(
    var mNativePlayerPointer: Long
) : (ContentMetadata) -> Single<LoadInterruptResult> {

    private external fun nativeOnPlaybackInterrupt(
        nativePlayerPointer: Long,
        assetId: String
    ): Boolean

    private var checkedAssets: MutableList<String?> = mutableListOf()
    /**
     * The held load's subject; each held load gets a new one, so an earlier answer does not decide it.
     */
    private var loadInterruptResultSubject: SingleSubject<LoadInterruptResult> = SingleSubject.create()

    /**
     * Returns the system and label only when a label exists; the system may still be null.
     */
    private fun getRating(metadata: ContentMetadata): Pair<String?, String>? {
        val ratingSystem = metadata.extras?.get("RATING_SYSTEM_KEY")
        val ratingLabel = metadata.extras?.get("RATING_LABEL_KEY")

        val rating = ratingLabel?.let { Pair(ratingSystem.asStringOrNull(), it.toString()) }

        return rating
    }

    private fun isPINVerificationRequired(contentMetadata: ContentMetadata): Boolean {
        val rating = getRating(contentMetadata)
        val ratings =
            contentMetadata.extras?.get("PROFILE_AGE_VERIFICATION_RATINGS") as? List<String>

        // For example, label R with a non-null system and a restricted list containing R gives
        // true; a missing system, label or list gives false.
        return if (rating != null && rating.first != null && ratings != null) {
            ratings.contains(rating.second)
        } else
            false
    }

    fun setLoadInterruptCallbackResult(shouldContinue: Boolean, assetId: String) {
        CYIActivity.getCurrentActivity().runOnUiThread {
            if (shouldContinue) {
                checkedAssets.add(assetId)
                loadInterruptResultSubject.onSuccess(LoadInterruptResult.CONTINUE_LOADING)
            } else {
                loadInterruptResultSubject.onSuccess(LoadInterruptResult.CANCEL_LOADING)
            }
        }
    }

    override fun invoke(contentMetadata: ContentMetadata): Single<LoadInterruptResult> {
        val assetId = contentMetadata.extras?.get("SHOW_ID")
        val pinVerificationRequired = isPINVerificationRequired(contentMetadata)

        // A missing SHOW_ID reaches native code as the string "null".
        return if (assetId !in checkedAssets && pinVerificationRequired) {
            loadInterruptResultSubject = SingleSubject.create()
            nativeOnPlaybackInterrupt(mNativePlayerPointer, assetId.toString())

            loadInterruptResultSubject
        } else {
            Single.just(LoadInterruptResult.CONTINUE_LOADING)
        }
    }
}

/*
 * Builds the ratings-and-advisories data that an overlay displays. The contentId overload always
 * returns empty lists, while the ContentMetadata overload reads strings and lists from fixed keys
 * in the extras map. The two private converters turn those lists into Descriptor and Disclosure
 * objects, and the presence of a rating image URL then chooses a textual or a pictorial result.
 * The two nested data classes are the element types expected inside those extras lists, and no
 * state is kept between calls.
 */
package tv.milevex.videolib.overlays.ratings

import com.veltavo.player.common.models.ContentMetadata
import com.ralranex.player.overlay.beam.ratingsandadvisory.Descriptor
import com.ralranex.player.overlay.beam.ratingsandadvisory.Disclosure
import com.ralranex.player.overlay.beam.ratingsandadvisory.DisclosureMetadata
import com.ralranex.player.overlay.beam.ratingsandadvisory.Metadata
import com.ralranex.player.overlay.beam.ratingsandadvisory.Rating
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesMetadata
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesMetadataProvider

import io.reactivex.rxjava3.core.Single

internal class RatingsAndAdvisoriesMetadataProviderImpl : RatingsAndAdvisoriesMetadataProvider {
    companion object {
        /**
         * The #AARRGGBB form read by Color.parseColor, so the alpha byte is 0x80 (128 of 255) on
         * white.
         */
        const val DECORATION_COLOUR_CODE_IN_HEX: String = "#80FFFFFF"
    }

    /**
     * contentId is ignored; the Single is already completed and carries empty lists with colour
     * code 0, not the parsed decoration colour.
     */
    override fun getRatingsAndAdvisoriesMetadata(contentId: String): Single<RatingsAndAdvisoriesMetadata> {
        return Single.just(
            RatingsAndAdvisoriesMetadata(
                ratings = emptyList(),
                descriptors = emptyList(),
                disclosures = emptyList(),
                decorationColourCode = 0
            )
        )
    }

    override fun getRatingsAndAdvisoriesMetadata(contentMetadata: ContentMetadata): Single<RatingsAndAdvisoriesMetadata> {
        // Missing extras, a missing key or a value that is not a String all become "", and these
        // empty strings later decide which branch is taken and whether a rating is emitted.
        val ratingLabel: String =
            contentMetadata.extras?.get("RATING_LABEL_KEY") as? String
                ?: ""

        val ratingImageUrl: String =
            contentMetadata.extras?.get("RATING_IMAGE_KEY") as? String
                ?: ""

        val advisoriesText: String =
            contentMetadata.extras?.get("ADVISORIES_TEXT_KEY") as? String
                ?: ""

        // A missing key or a value that is not a List yields an empty list, which leaves the
        // pictorial branch using textualAdvisory instead.
        val advisoriesImages: List<Descriptor> = convertPictorialDescriptorDataToDescriptors(
            picDescriptorData = contentMetadata.extras?.get("ADVISORIES_IMAGES_KEY") as? List<PictorialDescriptorData>
                ?: emptyList()
        )

        // Built even when advisoriesText is empty; the textual branch uses it only for non-empty
        // text, while the pictorial branch uses it whenever no advisory images were found.
        val textualAdvisory: List<Descriptor> = listOf(
            Descriptor(
                metadata = Metadata.Textual(label = advisoriesText)
            )
        )

        val disclosuresMetadata: List<Disclosure> = convertDisclosuresMetadataToDisclosures(
            disclosuresMetadata = contentMetadata.extras?.get("DISCLOSURES_METADATA_KEY") as? List<DisclosuresMetadata>
                ?: emptyList()
        )

        // Parsed on every call; "#80FFFFFF" becomes the ARGB Int 0x80FFFFFF, which is negative as
        // a signed Int.
        val decorationColor = android.graphics.Color.parseColor(DECORATION_COLOUR_CODE_IN_HEX)

        // Example: extras holding only RATING_LABEL_KEY "PG" give one Textual rating "PG"; adding
        // a non-empty RATING_IMAGE_KEY instead gives one Pictorial rating carrying that URL and
        // the label "PG".
        return when {
            // Without an image URL, advisory images are ignored, and the rating list is empty when
            // the label is also empty.
            ratingImageUrl.isEmpty() -> Single.just(
                RatingsAndAdvisoriesMetadata(
                    ratings = if (ratingLabel.isEmpty()) emptyList() else listOf(
                        Rating(
                            metadata = Metadata.Textual(label = ratingLabel)
                        )
                    ),
                    descriptors = if (advisoriesText.isNotEmpty()) textualAdvisory else emptyList(),
                    disclosures = disclosuresMetadata,
                    decorationColourCode = decorationColor
                )
            )

            else -> Single.just(
                RatingsAndAdvisoriesMetadata(
                    ratings = listOf(
                        Rating(
                            metadata = Metadata.Pictorial(imageUrl = ratingImageUrl, label = ratingLabel)
                        )
                    ),
                    descriptors = if (advisoriesImages.isEmpty()) textualAdvisory else advisoriesImages,
                    disclosures = disclosuresMetadata,
                    decorationColourCode = decorationColor
                )
            )
        }
    }

    /**
     * Each entry yields exactly one Disclosure in input order; a non-empty imageSrc makes it
     * pictorial, otherwise it is textual and imageSrc is dropped. An empty input gives an empty
     * list.
     */
    private fun convertDisclosuresMetadataToDisclosures(disclosuresMetadata: List<DisclosuresMetadata>): List<Disclosure> {
        return buildList {
            disclosuresMetadata.forEach { data ->
                if (data.imageSrc.isNotEmpty()) {
                    add(
                        element = Disclosure(
                            metadata = DisclosureMetadata.Pictorial(
                                imageUrl = data.imageSrc,
                                description = data.text,
                                accessibilityMessage = data.accessibilityText
                            )
                        )
                    )
                } else {
                    add(
                        element = Disclosure(
                            metadata = DisclosureMetadata.Textual(
                                description = data.text,
                                accessibilityMessage = data.accessibilityText
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * One pictorial Descriptor per entry in input order, with no filtering of empty URLs or
     * labels.
     */
    private fun convertPictorialDescriptorDataToDescriptors(picDescriptorData: List<PictorialDescriptorData>): List<Descriptor> {
        return buildList {
            picDescriptorData.forEach { data ->
                add(
                    element = Descriptor(
                        metadata = Metadata.Pictorial(
                            imageUrl = data.imageUrl,
                            label = data.label
                        )
                    )
                )
            }
        }
    }

    /**
     * Element type expected in the list stored under ADVISORIES_IMAGES_KEY.
     */
    data class PictorialDescriptorData(
        val imageUrl: String,
        val label: String
    )

    /**
     * Element type expected under DISCLOSURES_METADATA_KEY; an empty imageSrc selects a textual
     * disclosure.
     */
    data class DisclosuresMetadata(
        val imageSrc: String,
        val text: String,
        val accessibilityText: String
    )
}

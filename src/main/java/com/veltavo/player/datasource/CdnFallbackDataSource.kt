/*
 * Wraps a media3 DataSource so that each open can be sent to an alternate CDN host. Every call
 * other than open passes straight to the wrapped source. On open, the state reader is asked
 * whether the alternate CDN is in use. If so, the request's host is looked up in the primary
 * domain list, and the domain at the same index in the first alternate provider's list takes its
 * place. When no mapping is found, the request is opened as it came. The once-only flag belongs to
 * each instance, so every created data source keeps its own.
 */
package com.veltavo.player.datasource

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import com.veltavo.player.common.events.CdnChangedEvent
import com.veltavo.player.common.models.CdnProvider
import com.veltavo.player.common.utils.UrlUtils
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.utils.log.PLogger

/**
 * DataSource wrapper that implements CDN fallback.
 *
 * Wraps the data source provided by the decorated Factory and, while the alternate CDN is in use,
 * swaps the host of the requested URI for the matching alternate CDN domain when opening the data
 * source. The [CdnChangedEvent] is published once, on the first swap.
 */
internal class CdnFallbackDataSource(
    private val originalDataSource: DataSource,
    private val cdnFallbackStateReader: CdnFallbackStateReader,
    private val eventPublisher: EventPublisher,
) : DataSource {

    /**
     * Set before publishing and never reset, so this instance makes at most one publish attempt,
     * even when that attempt returns early because cdnInfo or the provider is null.
     */
    private var cdnChangedEventPublished = false

    override fun addTransferListener(transferListener: TransferListener) =
        originalDataSource.addTransferListener(transferListener)

    override fun close() {
        originalDataSource.close()
    }

    override fun getResponseHeaders(): Map<String, List<String>> = originalDataSource.responseHeaders

    override fun getUri(): Uri? = originalDataSource.uri

    /**
     * The state is read on every open, so a switch to the alternate CDN applies to the next
     * request without rebuilding this source.
     */
    override fun open(dataSpec: DataSpec): Long {
        if (cdnFallbackStateReader.isUsingAlternateCdn) {
            // A null result means the host could not be mapped, and control falls through to
            // opening the unchanged spec below.
            replaceWithAlternateCdn(dataSpec)?.let { updatedDataSpec ->
                PLogger.d(
                    "CDN fallback: switching from ${dataSpec.uri.host} to " +
                            "${updatedDataSpec.uri.host}",
                )
                if (!cdnChangedEventPublished) {
                    cdnChangedEventPublished = true
                    publishCdnChangedEvent(resolveAlternateCdnProvider(updatedDataSpec.uri))
                }
                // Returning here keeps the original spec from being opened as well.
                return originalDataSource.open(updatedDataSpec)
            }
        }
        return originalDataSource.open(dataSpec)
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        originalDataSource.read(buffer, offset, length)

    /**
     * Publishes nothing unless both the current cdnInfo and the resolved provider are present; the
     * event pairs the primary provider with the new one.
     */
    private fun publishCdnChangedEvent(newCdnProvider: CdnProvider?) {
        val cdnInfo = cdnFallbackStateReader.cdnInfo ?: return
        val toCdnProvider = newCdnProvider ?: return
        eventPublisher.publishEvent(CdnChangedEvent(cdnInfo.primary, toCdnProvider))
    }

    /**
     * For example, with primary [a.com, b.com] and alternate [x.com, y.com], host b.com is at
     * index 1, so y.com replaces it; only the first alternate provider's domains are used here.
     */
    private fun replaceUriWithAlternateCdn(originalUri: Uri): Uri? {
        val primaryDomains = cdnFallbackStateReader.cdnInfo?.primary?.domains
        val alternateDomains =
            cdnFallbackStateReader.cdnInfo?.alternates?.firstOrNull()?.domains

        if (alternateDomains.isNullOrEmpty()) {
            PLogger.d("CDN fallback: no alternate domains configured")
            return null
        }

        // Mapping by position is only meaningful when both lists have the same length, so unequal
        // lists disable the swap.
        if (primaryDomains == null || alternateDomains.size != primaryDomains.size) {
            PLogger.d(
                "CDN fallback: domain list size mismatch - primary=$primaryDomains, " +
                        "alternate=$alternateDomains",
            )
            return null
        }

        // A URI with no host cannot be matched and is left alone.
        val primaryHost = originalUri.host ?: return null
        val primaryIndex = primaryDomains.indexOf(primaryHost)

        if (primaryIndex < 0) {
            PLogger.d("CDN fallback: host $primaryHost not found in primary domains")
            return null
        }

        // Domains are matched by position: the n-th primary domain maps to the n-th alternate one
        val alternateDomain = alternateDomains[primaryIndex]
        return UrlUtils.swapHostDomain(originalUri, alternateDomain)
    }

    /**
     * buildUpon copies the other DataSpec fields, so position, length and the rest stay as they
     * were in the request.
     */
    private fun replaceWithAlternateCdn(dataSpec: DataSpec): DataSpec? {
        val updatedUri = replaceUriWithAlternateCdn(dataSpec.uri) ?: return null
        return dataSpec.buildUpon().setUri(updatedUri).build()
    }

    /**
     * Searches every alternate provider, not just the first, and returns the first one whose
     * domains contain the new host, or null if none does.
     */
    private fun resolveAlternateCdnProvider(alternateUri: Uri): CdnProvider? =
        alternateUri.host?.let { host ->
            cdnFallbackStateReader.cdnInfo
                ?.alternates
                ?.find { it.domains.contains(host) }
        }
}

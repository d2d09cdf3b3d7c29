/*
 * Binds a fixed list of Disclosure items into RecyclerView rows, each with an anchor bar, an
 * optional image and a text label. Every row paints its anchor bar with the single color given at
 * construction. Pictorial metadata shows the image view and starts an image load, passing in the
 * caller's CompositeDisposable. Textual metadata hides the image view and sets only the
 * description.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veltavo.player.ui.common.util.load
import com.ralranex.player.overlay.beam.rating.R
import com.ralranex.player.overlay.beam.ratingsandadvisory.Disclosure
import com.ralranex.player.overlay.beam.ratingsandadvisory.DisclosureMetadata

import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class DisclosuresAdapter(
    private val disclosures: List<Disclosure>,
    private val anchorBarColor: Int,
    private val compositeDisposable: CompositeDisposable
) :
    RecyclerView.Adapter<DisclosuresAdapter.DisclosureViewHolder>() {

    override fun getItemCount(): Int {
        // The row count mirrors the list given at construction, and nothing here notifies the
        // adapter of changes.
        return disclosures.size
    }

    override fun onBindViewHolder(holder: DisclosureViewHolder, position: Int) {
        val disclosure = disclosures[position]
        holder.anchorBar.setBackgroundColor(anchorBarColor)
        // Each branch sets the image visibility explicitly because holders are recycled: a holder
        // last bound to a pictorial row may be rebound to a textual one, and without GONE its old
        // image would stay visible.
        when (val metadata = disclosure.metadata) {
            is DisclosureMetadata.Pictorial -> {
                holder.imageView.visibility = View.VISIBLE
                // The size requested for the image comes from the layout params declared in the
                // item layout, not from a measured size.
                holder.imageView.load(
                    imageUrl = metadata.imageUrl,
                    provider = metadata.imageUrlProvider,
                    width = holder.imageView.layoutParams.width,
                    height = holder.imageView.layoutParams.height,
                    compositeDisposable = compositeDisposable
                )
                holder.textViewLabel.text = metadata.description
            }
            is DisclosureMetadata.Textual -> {
                holder.imageView.visibility = View.GONE
                holder.textViewLabel.text = metadata.description
            }
        }
    }

    /**
     * The viewType argument is not used, so every row uses the same layout; attachToRoot is false
     * because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisclosureViewHolder {
        return DisclosureViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.psdk_beam_rao_disclosure_item_view, parent, false)
        )
    }

    /**
     * The views are looked up once per holder, and requireViewById throws if the layout lacks one
     * of these ids.
     */
    inner class DisclosureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.requireViewById(R.id.player_disclosure_image_view)
        val textViewLabel: TextView = itemView.requireViewById(R.id.player_disclosure_text_view)
        val anchorBar: View = itemView.requireViewById(R.id.player_disclosure_anchor_bar)
    }
}

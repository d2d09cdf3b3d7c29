/*
 * Lists media tracks as single-choice rows, each with a title and a radio button, and tracks which
 * row is chosen. getView inflates a row or reuses one through its TrackViewHolder tag, and stores
 * the row's position on the radio button. A click reads that position back, stores it as
 * selectedPosition and redraws the list, so only that row shows as checked. ApplyClickListener
 * later reads selectedPosition to find the chosen track.
 */
package app.cast.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.cast.MediaTrack;

import java.util.ArrayList;
import java.util.Locale;

import common.Checks;

public final class TrackAdapter extends ArrayAdapter implements View.OnClickListener {
    public final Context context;
    /**
     * Row index whose radio is checked; -1 or any out-of-range value checks no row.
     */
    public int selectedPosition;

    public TrackAdapter(FragmentActivity activity, ArrayList tracks, int selectedPosition) {
        // A null track list becomes an empty list, so getCount() returns 0 instead of failing.
        super(activity, 2131623979, tracks == null ? new ArrayList() : tracks);
        this.context = activity;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        String label;
        TrackViewHolder holder;
        Context context = this.context;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
            Checks.checkNotNull(layoutInflater);
            // The row is inflated against parent without attaching it, as ListView requires.
            view = layoutInflater.inflate(2131623979, parent, false);
            holder = new TrackViewHolder((TextView) view.findViewById(2131428273), (RadioButton) view.findViewById(2131428153));
            view.setTag(holder);
        } else {
            holder = (TrackViewHolder) view.getTag();
            Checks.checkNotNull(holder);
        }
        RadioButton radioButton = holder.radioButton;
        // The position goes on the radio button because onClick gets the row view and reaches the
        // button through the holder.
        radioButton.setTag(Integer.valueOf(position));
        radioButton.setChecked(this.selectedPosition == position);
        // The whole row is clickable, not just the radio button.
        view.setOnClickListener(this);
        MediaTrack mediaTrack = (MediaTrack) getItem(position);
        Checks.checkNotNull(mediaTrack);
        String name = mediaTrack.e;
        String language = mediaTrack.f;
        Locale locale = TextUtils.isEmpty(language) ? null : Locale.forLanguageTag(language);
        // Label fallback order: the track's own name; a fixed string when g is 2; the language's
        // display name; then a numbered label using position + 1, so row 0 shows 1.
        if (TextUtils.isEmpty(name)) {
            if (mediaTrack.g == 2) {
                name = context.getString(2131886179);
            } else if (locale != null) {
                name = locale.getDisplayLanguage();
                // An unknown language tag can give an empty display name, so the numbered label is
                // used then too.
                if (TextUtils.isEmpty(name)) {
                    name = context.getString(2131886180, Integer.valueOf(position + 1));
                }
            } else {
                name = context.getString(2131886180, Integer.valueOf(position + 1));
            }
            label = name;
        } else {
            label = name;
        }
        holder.title.setText(label);
        return view;
    }

    @Override
    public final void onClick(View view) {
        TrackViewHolder holder = (TrackViewHolder) view.getTag();
        Checks.checkNotNull(holder);
        Object tag = holder.radioButton.getTag();
        Checks.checkNotNull(tag);
        this.selectedPosition = ((Integer) tag).intValue();
        // Redrawing lets each row compare its position with the new selectedPosition, which
        // unchecks the previous row.
        notifyDataSetChanged();
    }
}

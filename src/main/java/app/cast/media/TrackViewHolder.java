/*
 * Holds one track row's title and radio button, so TrackAdapter can reuse an inflated row without
 * looking up its views again.
 */
package app.cast.media;

import android.widget.RadioButton;
import android.widget.TextView;

public final class TrackViewHolder {
    public final TextView title;
    public final RadioButton radioButton;

    public TrackViewHolder(TextView textView, RadioButton radioButton) {
        this.title = textView;
        this.radioButton = radioButton;
    }
}

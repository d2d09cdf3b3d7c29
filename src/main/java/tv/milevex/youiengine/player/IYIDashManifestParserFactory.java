/*
 * Lets callers supply the parser that builds a DashManifest from loaded DASH manifest data.
 */
package tv.milevex.youiengine.player;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.ParsingLoadable;



public interface IYIDashManifestParserFactory {
    ParsingLoadable.Parser<? extends DashManifest> createParser();
}

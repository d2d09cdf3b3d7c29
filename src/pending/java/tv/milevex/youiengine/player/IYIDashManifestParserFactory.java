package tv.milevex.youiengine.player;

import fi.b_2;

import yi.d0_2;

/**
 * Lets the app supply its own parser for DASH manifests.
 */
public interface IYIDashManifestParserFactory {
    d0_2.a_2<? extends b_2> createParser();
}

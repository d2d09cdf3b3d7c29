package tv.milevex.youiengine;

/** A locale as the engine reads it: language, country, script and variant codes. */
public class CYILocale {
    public final String languageCode;
    public final String countryCode;
    public final String scriptCode;
    public final String variantCode;

    public CYILocale(String languageCode, String countryCode, String scriptCode, String variantCode) {
        this.languageCode = languageCode;
        this.countryCode = countryCode;
        this.scriptCode = scriptCode;
        this.variantCode = variantCode;
    }
}

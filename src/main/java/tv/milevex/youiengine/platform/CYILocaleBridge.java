/*
 * Copies the configuration's LocaleList, keeping its order, into one CYILocale per entry for the
 * engine to read.
 */
package tv.milevex.youiengine.platform;

import android.content.Context;
import android.os.LocaleList;

import java.util.Locale;

import tv.milevex.youiengine.CYILocale;

/** The device's preferred locales, most preferred first. */
public class CYILocaleBridge {
    public static CYILocale[] _getLocales(Context context) {
        LocaleList list = context.getResources().getConfiguration().getLocales();
        // Absent parts come through as Locale's empty strings, so an en-US entry has empty script
        // and variant codes.
        CYILocale[] locales = new CYILocale[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Locale locale = list.get(i);
            locales[i] = new CYILocale(locale.getLanguage(), locale.getCountry(), locale.getScript(), locale.getVariant());
        }
        return locales;
    }
}

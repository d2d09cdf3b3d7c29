package com.ralranex.beam;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.Objects;

import android.app.LocaleManager;
import android.os.LocaleList;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

/**
 *
 * A proxy activity to be used to change language the stored locale within the app.
 *
 */
public class LocaleActivity extends AppCompatActivity {

    public static final String LANGUAGE_KEY = "language";

    private String mLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BeamLogger.i("onCreate");
        // Routing the launch intent through onNewIntent means the first launch and a later
        // re-delivery read the language extra in the same way.
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mLanguage = intent.getStringExtra(LANGUAGE_KEY);
    }

    @Override
    public void onResume() {
        super.onResume();
        BeamLogger.i("onResume");
        // The language is applied on every resume, and then the activity closes. It never shows
        // content of its own.
        changeLanguage(mLanguage);
        finish();
    }

    private void changeLanguage(String language) {
        String supportedLanguages = AppCompatDelegate.getApplicationLocales().toLanguageTags();
        BeamLogger.i("lang tags: " + supportedLanguages);
        // Nothing changes when the extra is null or empty, or when it already occurs in the
        // application's locale tags. This is a substring test, so "en" matches a list holding
        // "en-US".
        if (language != null && !language.isEmpty() && !supportedLanguages.contains(language)) {
            LocaleListCompat appLocale = LocaleListCompat.forLanguageTags(language);
            Objects.requireNonNull(appLocale);
            // From API 33 the tags go to the locale service. Older versions hand them to AppCompat,
            // which stores them and applies them to each live delegate when they differ from the
            // requested locales.
            if (Build.VERSION.SDK_INT >= 33) {
                // From Android 13 on the system locale service stores the per-app locales
                Object localeService = getSystemService(LocaleManager.class);
                if (localeService != null) {
                    ((LocaleManager) localeService).setApplicationLocales(
                            LocaleList.forLanguageTags(appLocale.toLanguageTags()));
                }
            } else {
                AppCompatDelegate.setApplicationLocales(appLocale);
            }
        } else {
            BeamLogger.i("language already supported or is missing. Skipping");
            finish();
        }
    }
}

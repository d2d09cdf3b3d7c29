package com.ralranex.beam;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Objects;

import localization.AppLocale;

import collection.WeakIterator;
import collection.WeakList;

import unnamed.BaseActivity;
import unnamed.LocaleManager;

/**
 *
 * A proxy activity to be used to change language the stored locale within the app.
 *
 */
public class LocaleActivity extends BaseActivity {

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
        String supportedLanguages = LocaleManager.getApplicationLocales().locales.localeList.toLanguageTags();
        BeamLogger.i("lang tags: " + supportedLanguages);
        // Nothing changes when the extra is null or empty, or when it already occurs in the
        // application's locale tags. This is a substring test, so "en" matches a list holding
        // "en-US".
        if (language != null && !language.isEmpty() && !supportedLanguages.contains(language)) {
            AppLocale appLocale = AppLocale.forTag(language);
            Objects.requireNonNull(appLocale);
            // From API 33 the tags go to the locale service. Older versions store the locale under
            // localeLock and push it to each delegate, but only when it differs from
            // requestedLocales.
            if (Build.VERSION.SDK_INT >= 33) {
                // From Android 13 on the system locale service stores the per-app locales
                Object localeService = LocaleManager.getLocaleService();
                if (localeService != null) {
                    LocaleManager.LocaleServiceHelper.setLocales(localeService,
                            LocaleManager.LocaleListHelper.fromTags(appLocale.locales.localeList.toLanguageTags()));
                }
            } else if (!appLocale.equals(LocaleManager.requestedLocales)) {
                synchronized (LocaleManager.localeLock) {
                    LocaleManager.requestedLocales = appLocale;
                    // Apply the new locales to every delegate that is still alive
                    WeakList<WeakReference<LocaleManager>> delegates = LocaleManager.activeDelegates;
                    WeakIterator iterator = delegates.new ElementIterator();
                    while (iterator.hasNext()) {
                        LocaleManager delegate = (LocaleManager) ((WeakReference) iterator.next()).get();
                        // Delegates are held weakly, so references that have been collected are
                        // skipped.
                        if (delegate != null) {
                            delegate.applyLocales();
                        }
                    }
                }
            }
        } else {
            BeamLogger.i("language already supported or is missing. Skipping");
            finish();
        }
    }
}

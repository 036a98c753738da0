/*
 * Lets the user pick a speech language and a translation language from two spinners and set two
 * switches, and stores each choice in shared preferences. onCreate builds the shared languages
 * list in one of two ways: from the system locales plus English and the region's locales, or from
 * a fixed sorted list. It then keeps one entry per language code. Both spinners index into that
 * same list, so spinner positions and saved codes stay in step only while the list is unchanged.
 * Opened from settings, the screen may load a banner ad; otherwise Continue moves on to
 * LoginActivity. onDestroy pushes the stored codes to a Firestore user document and logs an
 * analytics event.
 */
package com.dralador.basegpt.activities;

import ads.AdCallback;
import ads.AdMobInterstitialManager;
import ads.BannerInterstitialManager;
import ads.ForwardingAdCallback;

import app.callbacks.AppUtils;
import app.callbacks.FirestoreManager;
import app.callbacks.LanguageSpinnerAdapter;
import app.listeners.LoadLanguagesClickListener;
import app.listeners.LocaleNameComparator;
import app.listeners.SwitchCheckedListener;
import app.listeners.TranslateToEnglishListener;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dralador.basegpt.model.User;
import com.dralador.talkgpt.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

public class LanguageActivity extends AppCompatActivity {

    /**
     * Shared by onCreate, addLocalesForCountry and both spinner listeners; a spinner position is
     * used directly as an index into this list.
     */
    public List<Locale> languages;
    /**
     * Read from the intent. It decides whether the banner may load and whether Continue opens
     * LoginActivity or just closes this screen.
     */
    public boolean fromSettings = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        fromSettings = getIntent().getBooleanExtra("fromSettings", false);
        if (fromSettings) {
            // The callback ignores both outcomes, so a failed or missing ad never changes this
            // screen.
            NoOpAdCallback adListener = new NoOpAdCallback();
            // Banner ad is only shown to users without the pro version
            if (!AppUtils.isPro(this)) {
                AdMobInterstitialManager.getInstance();
                ForwardingAdCallback forwardingCallback = new ForwardingAdCallback(adListener);
                BannerInterstitialManager.getInstance().loadBanner(this,
                        (ViewGroup) findViewById(R.id.ad_view_container), forwardingCallback);
            }
        }
        Spinner spnLangSpeech = findViewById(R.id.spnLangSpeech);
        Spinner spnLangTranslate = findViewById(R.id.spnLangTranslate);
        loadMoreView = findViewById(R.id.loadMore);
        Switch switchAutoTranslate = findViewById(R.id.switchAutoTranslate);
        Switch switchTranslateToEnglish = findViewById(R.id.switchTranslateToEnglish);
        Button btnContinue = findViewById(R.id.btnContinue1);

        // The system-locale route needs API 24 for LocaleList, and it runs only while the
        // "loadMoreLanguages" preference is false. Otherwise the fixed list is used, and
        // buildLanguageList hides the load-more view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                !getSharedPreferences("loadMoreLanguages", MODE_PRIVATE).getBoolean("loadMoreLanguages", false)) {
            try {
                LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
                languages = new ArrayList<>();

                for (int i = 0; i < locales.size(); i++) {
                    languages.add(locales.get(i));
                }
                // English is always appended, so it is offered even when the system has no English
                // locale; a duplicate "en" is dropped by the filter below.
                Locale englishLocale = new Locale("en");
                languages.add(englishLocale);
                addLocalesForCountry();
            } catch (Exception e) {
                // Any failure while reading system locales falls back to the fixed list, so
                // languages is never left null here.
                e.printStackTrace();
                languages = buildLanguageList();
            }
        } else {
            languages = buildLanguageList();
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // HashSet.add returns false for a code already seen, so only the first locale of
                // each language survives and order is kept. Example: [fr_FR, en_US, en, fr_CH]
                // becomes [fr_FR, en_US].
                final Set<String> uniqueLocales = new HashSet<>(languages.size());
                languages = languages.stream().filter(locale -> uniqueLocales.add(locale.getLanguage())).collect(Collectors.<Locale>toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both adapters get the same list object, so the same position means the same language in
        // either spinner.
        spnLangSpeech.setAdapter(new LanguageSpinnerAdapter(this, languages));
        spnLangSpeech.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the language code is saved, such as "fr" for fr_FR, so the country part of
                // a region locale is lost.
                AppUtils.saveString(getApplicationContext(), "speechLang", languages.get(position).getLanguage());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        spnLangTranslate.setAdapter(new LanguageSpinnerAdapter(this, languages));
        spnLangTranslate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppUtils.saveString(getApplicationContext(), "translateLang", languages.get(position).getLanguage());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // With nothing saved, both spinners fall back to the device's current language code.
        String currentLang = Locale.getDefault().getLanguage();
        String savedSpeech = getSharedPreferences("speechLang", MODE_PRIVATE).getString("speechLang", currentLang);
        String savedTranslate = getSharedPreferences("translateLang", MODE_PRIVATE).getString("translateLang", currentLang);

        // With codes unique after the filter, each spinner matches at most one index. With no
        // match, setSelection is never called and the spinner keeps its default item.
        for (int i = 0; i < languages.size(); i++) {
            if (savedSpeech.equals(languages.get(i).getLanguage())) {
                spnLangSpeech.setSelection(i);
            }
            if (savedTranslate.equals(languages.get(i).getLanguage())) {
                spnLangTranslate.setSelection(i);
            }
        }
        // Closes this screen in both cases. Only the intro flow goes on to LoginActivity, marked
        // with fromIntro so the next screen knows where the user came from.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (!fromSettings) {
                    Intent intent = new Intent(LanguageActivity.this, LoginActivity.class);
                    intent.putExtra("fromIntro", true);
                    startActivity(intent);
                }
            }
        });
        // The listener is handed both spinners so it can refill them together.
        findViewById(R.id.loadMore).setOnClickListener(new LoadLanguagesClickListener(this, spnLangTranslate, spnLangSpeech));
        // Auto-translate is off until the user has stored a choice.
        boolean autoTranslateEnabled = getSharedPreferences("autoTranslate", MODE_PRIVATE).getBoolean("autoTranslate", false);
        switchAutoTranslate.setChecked(autoTranslateEnabled);
        switchAutoTranslate.setOnCheckedChangeListener(new SwitchCheckedListener(this,0));
        // This is a substring test, so any saved code containing "iw" or "he" counts as Hebrew. It
        // runs on every creation, but stores true only while the user has stored no choice.
        boolean defaultTranslateHebrew = savedTranslate.contains("iw") || savedTranslate.contains("he");
        if (defaultTranslateHebrew && !getSharedPreferences("translateToEnglish", MODE_PRIVATE).contains("translateToEnglish")) {
            AppUtils.saveBoolean(this, "translateToEnglish", true);
        }
        // When no value is stored, the switch shows the Hebrew-based default rather than false.
        switchTranslateToEnglish.setChecked(getSharedPreferences("translateToEnglish", MODE_PRIVATE).getBoolean("translateToEnglish", defaultTranslateHebrew));
        switchTranslateToEnglish.setOnCheckedChangeListener(new TranslateToEnglishListener(this));
    }

    /**
     * Returns a fixed set of language codes sorted by LocaleNameComparator. Arrays.asList gives a
     * fixed-size list: sorting works, but adding to it throws UnsupportedOperationException. It
     * reads loadMoreView, so it may only run after onCreate has assigned that field.
     */
    public final List<Locale> buildLanguageList() {
        List<Locale> languages = Arrays.asList(new Locale("en"),
                new Locale("es"),
                new Locale("hi"),
                new Locale("ar"),
                new Locale("bn"),
                new Locale("pt"),
                new Locale("ru"),
                new Locale("ja"),
                new Locale("pa"),
                new Locale("de"),
                new Locale("jv"),
                new Locale("ms"),
                new Locale("fr"),
                new Locale("it"),
                new Locale("ko"),
                new Locale("ta"),
                new Locale("te"),
                new Locale("tr"),
                new Locale("ur"),
                new Locale("vi"),
                new Locale("mr"),
                new Locale("nl"),
                new Locale("gu"),
                new Locale("ml"),
                new Locale("uk"),
                new Locale("el"),
                new Locale("th"),
                new Locale("pl"),
                new Locale("hu"),
                new Locale("kn"),
                new Locale("ne"),
                new Locale("ca"),
                new Locale("da"),
                new Locale("fi"),
                new Locale("no"),
                new Locale("sv"),
                new Locale("id"),
                new Locale("cs"),
                new Locale("ro"),
                new Locale("bg"),
                new Locale("sr"),
                new Locale("sk"),
                new Locale("sl"),
                new Locale("et"),
                new Locale("lv"),
                new Locale("lt"),
                new Locale("hr"),
                new Locale("eu"),
                new Locale("sw"),
                new Locale("hy"),
                new Locale("az"),
                new Locale("ka"),
                new Locale("af"),
                new Locale("sq"),
                new Locale("be"),
                new Locale("is"),
                new Locale("mk"),
                new Locale("mt"),
                new Locale("yi"),
                new Locale("he")
        );
        Collections.sort(languages, LocaleNameComparator.INSTANCE);
        // The full fixed list is already shown, so the option to load more is hidden.
        loadMoreView.setVisibility(View.GONE);
        return languages;
    }

    /**
     * Assigned in onCreate before either list builder runs, because buildLanguageList hides it.
     */
    public TextView loadMoreView;

    /**
     * Appends available locales whose toString() contains "_" plus the country code; for example,
     * "ch" matches "de_CH" and "fr_CH". A match whose language is already listed is skipped.
     * A null country code adds nothing.
     */
    public final void addLocalesForCountry() {
        String localeName;
        // The matching below lowercases both sides, so the letter case of the returned code does
        // not matter.
        String countryCode = AppUtils.getCountryCode(this);
        if (countryCode == null) {
            return;
        }
        // Adding iw_IL first means a later match with the same language is skipped.
        if (countryCode.equals("il")) languages.add(new Locale("iw", "IL"));
        regionLocales:
        for (Locale locale : Locale.getAvailableLocales()) {
            // Locale.toString gives forms such as "de_CH", which become "de_ch" and so contain
            // "_ch".
            localeName = locale.toString().toLowerCase();
            if (localeName.contains("_" + countryCode.toLowerCase())) {
                // The check runs against the list as it grows, so the first available locale of
                // each language wins, and languages already taken from the system are skipped.
                for (Locale existing : languages) {
                    if (existing.getLanguage().equals(locale.getLanguage())) {
                        continue regionLocales;
                    }
                }
                languages.add(locale);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reads back the stored codes, with defaults of "en" for speech and the device language
        // for translation.
        String speechLang = getSharedPreferences("speechLang", MODE_PRIVATE).getString("speechLang", "en");
        String translateLang = getSharedPreferences("translateLang", MODE_PRIVATE).getString("translateLang", Locale.getDefault().getLanguage());
        FirestoreManager.getInstance();
        Context applicationContext = getApplicationContext();
        try {
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            User user = new User();
            user.language = speechLang;
            user.translateLanguage = translateLang;
            // The document is keyed by device id in "GptUsers". Firestore update changes only an
            // existing document; a missing one ends in the empty failure listener, so the outcome
            // is ignored either way.
            firestore.collection("GptUsers").document(AppUtils.getDeviceId(applicationContext))
                    .update("language", speechLang, "translateLanguage", translateLang)
                    .addOnSuccessListener(unused -> { })
                    .addOnFailureListener(error -> { });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onDestroy also runs when the activity is recreated on a configuration change, so the
        // event can be logged without the user changing anything.
        FirebaseAnalytics.getInstance(this).logEvent("update_language",null);
    }

    /**
     * Empty AdCallback used so ad loading needs no handling here.
     */
    public static final class NoOpAdCallback implements AdCallback {
        @Override
        public void onSuccess() {
        }
        @Override
        public void onFailure() {
        }
    }
}

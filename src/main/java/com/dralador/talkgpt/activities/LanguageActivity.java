/*
 * Lets the user pick a speech language and a translation language from two spinners that share one
 * list of locales. Each pick is saved to preferences as a bare language code. The list comes
 * either from the device's configured locales plus English and region locales for the stored
 * country code, or from a fixed, sorted set of sixty languages. On API 24+ it is then passed
 * through UniqueLanguageFilter. Continue saves both codes again and, unless the screen was opened
 * from settings, starts login; destroying the screen writes the saved codes to the user's
 * Firestore document and logs an analytics event.
 */
package com.dralador.talkgpt.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import app.voice.SaveFailureListener;
import app.voice.SaveSuccessListener;
import app.ui.callbacks.AutoTranslateCheckListener;
import app.ui.callbacks.LocaleNameComparator;
import app.ui.callbacks.TranslateToEnglishCheckListener;
import app.ui.callbacks.UniqueLanguageFilter;
import app.ui.callbacks.ViewClickAction;
import app.voice.FirestoreManager;
import app.voice.LanguageAdapter;
import app.voice.PrefsHelper;

import com.dralador.basegpt.activities.LoginActivity;
import com.dralador.talkgpt.R;
import com.dralador.basegpt.model.User;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class LanguageActivity extends AppCompatActivity {

	/**
	 * Position in languages last chosen in the speech spinner. Continue reads the code at this
	 * index, so it must stay within the list's bounds.
	 */
	public int speechIndex = DEFAULT_VALUE;

	/**
	 * Position in languages last chosen in the translation spinner, read by Continue in the same
	 * way.
	 */
	public int translateIndex = DEFAULT_VALUE;

	/**
	 * Taken from the fromSettings intent extra. When true, Continue only closes the screen instead
	 * of going on to login.
	 */
	public boolean fromSettings = false;

	/**
	 * Shared by both spinner adapters and their listeners, so spinner positions and the two
	 * indices above all index into this one list.
	 */
	public List<Locale> languages;

	public static final int DEFAULT_VALUE = 0;

	/**
	 * Assigned in onCreate before either list builder runs, because getSupportedLocales hides it.
	 */
	public TextView loadMoreLabel;

	/**
	 * Builds the full fixed language list, sorted with LocaleNameComparator, and hides the
	 * load-more label. The list from Arrays.asList is fixed-size: sorting works, but add throws
	 * UnsupportedOperationException, so addDeviceRegionLocales must never run on it.
	 */
	public final List<Locale> getSupportedLocales() {
		List<Locale> languages = Arrays.asList(
				new Locale("en"),  // English
				new Locale("es"),  // Spanish
				new Locale("hi"),  // Hindi
				new Locale("ar"),  // Arabic
				new Locale("bn"),  // Bengali
				new Locale("pt"),  // Portuguese
				new Locale("ru"),  // Russian
				new Locale("ja"),  // Japanese
				new Locale("pa"),  // Punjabi
				new Locale("de"),  // German
				new Locale("jv"),  // Javanese
				new Locale("ms"),  // Malay
				new Locale("fr"),  // French
				new Locale("it"),  // Italian
				new Locale("ko"),  // Korean
				new Locale("ta"),  // Tamil
				new Locale("te"),  // Telugu
				new Locale("tr"),  // Turkish
				new Locale("ur"),  // Urdu
				new Locale("vi"),  // Vietnamese
				new Locale("mr"),  // Marathi
				new Locale("nl"),  // Dutch
				new Locale("gu"),  // Gujarati
				new Locale("ml"),  // Malayalam
				new Locale("uk"),  // Ukrainian
				new Locale("el"),  // Greek
				new Locale("th"),  // Thai
				new Locale("pl"),  // Polish
				new Locale("hu"),  // Hungarian
				new Locale("kn"),  // Kannada
				new Locale("ne"),  // Nepali
				new Locale("ca"),  // Catalan
				new Locale("da"),  // Danish
				new Locale("fi"),  // Finnish
				new Locale("no"),  // Norwegian
				new Locale("sv"),  // Swedish
				new Locale("id"),  // Indonesian
				new Locale("cs"),  // Czech
				new Locale("ro"),  // Romanian
				new Locale("bg"),  // Bulgarian
				new Locale("sr"),  // Serbian
				new Locale("sk"),  // Slovak
				new Locale("sl"),  // Slovenian
				new Locale("et"),  // Estonian
				new Locale("lv"),  // Latvian
				new Locale("lt"),  // Lithuanian
				new Locale("hr"),  // Croatian
				new Locale("eu"),  // Basque
				new Locale("sw"),  // Swahili
				new Locale("hy"),  // Armenian
				new Locale("az"),  // Azerbaijani
				new Locale("ka"),  // Georgian
				new Locale("af"),  // Afrikaans
				new Locale("sq"),  // Albanian
				new Locale("be"),  // Belarusian
				new Locale("is"),  // Icelandic
				new Locale("mk"),  // Macedonian
				new Locale("mt"),  // Maltese
				new Locale("yi"),  // Yiddish
				new Locale("he")   // Hebrew
		);

		Collections.sort(languages, LocaleNameComparator.INSTANCE);

		loadMoreLabel.setVisibility(View.GONE);
		return languages;
	}

	/**
	 * Appends locales for the country code stored by PrefsHelper; with no stored code nothing is
	 * added. For "il" it first adds iw_IL. It then adds each available locale whose lowercased
	 * name contains an underscore plus the country, but only when no listed locale has the same
	 * language. Because the check runs against the growing list, only the first region locale per
	 * language gets in: with "ch", de_CH is added unless "de" is already listed. Requires
	 * languages to be a growable list.
	 */
	public final void addDeviceRegionLocales() {
		String countryCode = PrefsHelper.getCountryCode(LanguageActivity.this);

		if(countryCode != null) {
			if(countryCode.equals("il")) {
				languages.add(new Locale("iw", "IL"));
			}
			List<Locale> locales = Arrays.asList(Locale.getAvailableLocales());
			regionLocales:
			for (Locale locale : locales) {
				if (locale.toString().toLowerCase().contains("_" + countryCode.toLowerCase())) {
					// skips a region locale whose language is already listed
					for (Locale currentLocale : languages) {
						if (currentLocale.getLanguage().equals(locale.getLanguage())) {
							continue regionLocales;
						}
					}
					languages.add(locale);
				}
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);

		fromSettings = getIntent().getBooleanExtra("fromSettings", false);

		Spinner spnLangSpeech = findViewById(R.id.spnLangSpeech);
		Spinner spnLangTranslate = findViewById(R.id.spnLangTranslate);
		loadMoreLabel = findViewById(R.id.loadMore);
		Switch switchAutoTranslate = findViewById(R.id.switchAutoTranslate);
		Switch switchTranslateToEnglish = findViewById(R.id.switchTranslateToEnglish);

		Button btnContinue = findViewById(R.id.btnContinue1);

		// The shorter device-based list is built only on API 24+, where LocaleList exists, and
		// only while the loadMoreLanguages preference is false; otherwise the full list is used.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !getSharedPreferences("loadMoreLanguages", MODE_PRIVATE).getBoolean("loadMoreLanguages", false)) {
			try {
				android.os.LocaleList locales = Resources.getSystem().getConfiguration().getLocales();

				// A new ArrayList so that addDeviceRegionLocales can append to it. English is
				// always appended after the device locales.
				languages = new ArrayList<>();
				for (int i = 0; i < locales.size(); i++) {
					languages.add(locales.get(i));
				}
				Locale englishLocale = new Locale("en");
				languages.add(englishLocale);

				addDeviceRegionLocales();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while reading system locales falls back to the full list.
				languages = getSupportedLocales();
			}
		} else {
			languages = getSupportedLocales();
		}

		try {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				// Streams need API 24, hence the version check. The filter gets an empty set sized
				// to the list, and the collected result replaces languages, so this must finish
				// before the adapters are created.
				HashSet<String> seenLanguages = new HashSet<>(languages.size());
				languages = (List<Locale>) languages.stream()
						.filter(new UniqueLanguageFilter(seenLanguages))
						.collect(Collectors.toList());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each spinner gets its own adapter over the same list object. Selecting an item saves
		// that locale's language code at once, so the preference changes even before Continue.
		spnLangSpeech.setAdapter(new LanguageAdapter(this, languages));
		spnLangSpeech.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				speechIndex = position;
				PrefsHelper.putStringPref(getApplicationContext(), "speechLang", languages.get(position).getLanguage());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spnLangTranslate.setAdapter(new LanguageAdapter(this, languages));
		spnLangTranslate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				translateIndex = position;
				PrefsHelper.putStringPref(getApplicationContext(), "translateLang", languages.get(position).getLanguage());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		String deviceLang = Locale.getDefault().getLanguage();
		SharedPreferences prefsSpeech = getSharedPreferences("speechLang", MODE_PRIVATE);
		String savedSpeechLang = prefsSpeech.getString("speechLang", deviceLang);

		String deviceTranslateLang = Locale.getDefault().getLanguage();
		SharedPreferences prefsTranslate = getSharedPreferences("translateLang", MODE_PRIVATE);
		String savedTranslateLang = prefsTranslate.getString("translateLang", deviceTranslateLang);

		// Selects the entry whose language matches the saved code, which defaults to the device
		// language. setSelection runs on every match, so when several entries share a language the
		// last one wins; with no match the spinner stays at its first item.
		for (int i = 0; i < languages.size(); i ++) {
			if (savedSpeechLang.equals(languages.get(i).getLanguage())) {
				spnLangSpeech.setSelection(i);
			}

			if (savedTranslateLang.equals(languages.get(i).getLanguage())) {
				spnLangTranslate.setSelection(i);
			}
		}

		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Saves again from the stored indices, so the codes match what the spinners last
				// reported.
				PrefsHelper.putStringPref(getApplicationContext(), "speechLang",languages.get(speechIndex).getLanguage());
				PrefsHelper.putStringPref(getApplicationContext(), "translateLang", languages.get(translateIndex).getLanguage());

				// Coming from onboarding, login is opened with SelectModeActivity's class name as
				// callbackActivity. The language screen closes in either case.
				if(!fromSettings) {
					Intent intent = new Intent(LanguageActivity
							.this, LoginActivity.class);
					intent.putExtra("fromIntro", true);
					intent.putExtra("callbackActivity", SelectModeActivity.class.getName());

					startActivity(intent);
				}

				finish();
			}
		});

		findViewById(R.id.loadMore).setOnClickListener(new ViewClickAction(this, spnLangTranslate, spnLangSpeech, 0));

		// Shows the stored auto-translate flag, off by default; later toggles go to
		// AutoTranslateCheckListener.
		SharedPreferences autoTranslatePrefs = getSharedPreferences("autoTranslate", MODE_PRIVATE);
		boolean autoTranslate = autoTranslatePrefs.getBoolean("autoTranslate", false);
		switchAutoTranslate.setChecked(autoTranslate);
		switchAutoTranslate.setOnCheckedChangeListener(new AutoTranslateCheckListener(this));

		SharedPreferences translateToEnglishPrefs = getSharedPreferences("translateToEnglish", MODE_PRIVATE);
		boolean translateToEnglish = false;
		// First time only: when the saved translation language contains "iw" or "he" and no
		// translateToEnglish value is stored yet, the default becomes true and is stored through
		// PrefsHelper. The read below uses this default, so a first visit with "he" shows the
		// switch on.
		if((savedTranslateLang.contains("iw") || savedTranslateLang.contains("he")) && !translateToEnglishPrefs.contains("translateToEnglish")) {
			translateToEnglish = true;
			PrefsHelper.putBooleanPref(this, "translateToEnglish", true);
		}
		translateToEnglish = translateToEnglishPrefs.getBoolean("translateToEnglish", translateToEnglish);
		switchTranslateToEnglish.setChecked(translateToEnglish);

		switchTranslateToEnglish.setOnCheckedChangeListener(new TranslateToEnglishCheckListener(this));

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// Reads the saved codes again: speech defaults to "en", translation to the device
		// language.
		SharedPreferences prefsSpeech = getSharedPreferences("speechLang", MODE_PRIVATE);
		String speechLang = prefsSpeech.getString("speechLang", "en");

		String deviceTranslateLang = Locale.getDefault().getLanguage();
		SharedPreferences prefsTranslate = getSharedPreferences("translateLang", MODE_PRIVATE);
		String translateLang = prefsTranslate.getString("translateLang", deviceTranslateLang);

		// save the selected languages to the user's document
		FirestoreManager.getInstance();
		Context applicationContext = getApplicationContext();
		try {
			FirebaseFirestore firestore = FirebaseFirestore.getInstance();
			User user = new User();
			user.language = speechLang;
			user.translateLanguage = translateLang;
			// Updates only the language and translateLanguage fields of the GptUsers document
			// keyed by the device ID. A Firestore update fails if the document does not exist,
			// which reaches SaveFailureListener. A synchronous exception is printed, so teardown
			// still continues.
			firestore.collection("GptUsers").document(PrefsHelper.getDeviceId(applicationContext))
					.update("language", speechLang, "translateLanguage", translateLang)
					.addOnSuccessListener(new SaveSuccessListener()).addOnFailureListener(new SaveFailureListener());
		} catch (Exception e) {
			e.printStackTrace();
		}

		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// Logged on every destroy, whether or not the languages changed.
		firebaseAnalytics.logEvent("update_language", null);
	}

}

/*
 * Shows the intro screen and wires its start button to a click listener. Each time it is created,
 * it writes a device record into the GptUsers Firestore collection, keyed by device id, and logs
 * an app_open analytics event. The write is asynchronous: its success and failure go to listeners,
 * and exceptions thrown while building or submitting it are only printed.
 */
package com.dralador.talkgpt.activities;

import app.listeners.ActionClickListener;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import app.voice.SaveFailureListener;

import com.dralador.talkgpt.R;
import com.dralador.basegpt.model.User;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import androidx.appcompat.app.AppCompatActivity;

import app.voice.FirestoreManager;
import app.voice.PrefsHelper;
import app.voice.UserSavedListener;

import java.util.Date;
import java.util.Locale;

public class IntroActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_intro);
        findViewById(R.id.btn_start).setOnClickListener(new ActionClickListener(this, 2));
        FirestoreManager.getInstance();
        Context applicationContext = getApplicationContext();
        try {
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            User user = new User();
            user.createDate = new Date();
            user.deviceId = PrefsHelper.getDeviceId(applicationContext);
            user.language = Locale.getDefault().getLanguage();
            user.country_code = PrefsHelper.getCountryCode(applicationContext);
            user.lastDateActive = new Date();
            user.app_version = "1.5.2";
            user.deviceType = Build.MODEL;
            // With SetOptions.merge, an existing document for this device keeps any fields the
            // User object does not carry, such as counters written elsewhere, while the fields it
            // does carry are overwritten.
            firestore.collection("GptUsers").document(user.deviceId).set(user, SetOptions.merge()).addOnSuccessListener(new UserSavedListener(applicationContext)).addOnFailureListener(new SaveFailureListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("app_open", null);
    }
}

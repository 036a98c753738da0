/*
 * Lets the user choose between chat mode and assistant mode with two radio buttons, pre-selecting
 * one from stored preferences. The click listeners handle switching and continuing, and fromIntro
 * is passed on to the continue handler.
 */
package com.dralador.talkgpt.activities;

import android.os.Bundle;
import android.widget.RadioButton;

import app.ui.callbacks.ChatModeClickListener;
import app.ui.callbacks.ModeContinueClickListener;
import app.ui.callbacks.ViewClickAction;

import com.dralador.talkgpt.R;

import androidx.appcompat.app.AppCompatActivity;

public class SelectModeActivity extends AppCompatActivity {

	public static final int DEFAULT_VALUE = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the content view to your layout file
		setContentView(R.layout.activity_select_mode);

		boolean fromIntro = getIntent().getBooleanExtra("fromIntro", false);

		RadioButton radioChat = findViewById(R.id.rdo_chat_mode);
		RadioButton radioAssistant = findViewById(R.id.rdo_assistant_mode);

		findViewById(R.id.btn_chat_mode).setOnClickListener(new ChatModeClickListener(this, radioChat, radioAssistant));

		findViewById(R.id.btn_assistant_mode).setOnClickListener(new ViewClickAction(this, radioChat, radioAssistant, 1));

		findViewById(R.id.btn_get_started).setOnClickListener(new ModeContinueClickListener(this, radioChat, radioAssistant, fromIntro));

		int speechCount = getSharedPreferences("speechCount", MODE_PRIVATE).getInt("speechCount", 0);
		String modeName = getSharedPreferences("appMode", MODE_PRIVATE).getString("appMode", null);

		// Someone who has spoken before (speechCount above zero) but never stored a mode gets
		// chat. Otherwise the stored mode is used, defaulting to "assistant", and any other stored
		// value, such as "chat", selects chat.
		if(speechCount > 0 && modeName == null) {
			radioChat.setChecked(true);
			radioAssistant.setChecked(false);
		} else {
			modeName = getSharedPreferences("appMode", MODE_PRIVATE).getString("appMode", "assistant");

			if(modeName.equals("assistant")) {
				radioChat.setChecked(false);
				radioAssistant.setChecked(true);
			} else {
				radioAssistant.setChecked(false);
				radioChat.setChecked(true);
			}
		}
	}

}

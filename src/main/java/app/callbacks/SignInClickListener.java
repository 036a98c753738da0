/*
 * Action-coded click handler serving four unrelated targets: 0 dismisses a Dialog, 1 submits a
 * ChatScreen's typed or spoken text, 2 starts Google sign-in from a LoginActivity, and any other
 * value closes a ReadMoreActivity's video. Both the branch and the cast follow the action given at
 * construction, so a mismatched target throws on click.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.chat.speech.ChatScreen;
import com.dralador.basegpt.activities.LoginActivity;
import com.dralador.talkgpt.activities.ReadMoreActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import auth.AuthManager;

public final class SignInClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public SignInClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                ((Dialog) target).dismiss();
                break;
            case 1: {
                ChatScreen chatScreen = (ChatScreen) target;

                // Clears busy and swaps the typed input for the speech text view before anything
                // is read.
                chatScreen.busy = false;
                chatScreen.promptInput.setVisibility(View.GONE);
                chatScreen.speechText.setVisibility(View.VISIBLE);

                // Typed text takes precedence, and an empty prompt falls back to the text already
                // shown. For example, prompt "" with speech text "hi" submits "hi".
                String text = chatScreen.promptInput.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    text = chatScreen.speechText.getText().toString();
                }

                // When both are empty nothing is submitted, but the busy reset and view swap above
                // still apply.
                if (text.length() > 0) {
                    chatScreen.speechText.setText(text);
                    chatScreen.showSpeechText(text, 0);
                    chatScreen.stopSpeech();

                    // Any exception while hiding the keyboard is ignored, so it cannot undo the
                    // submission already made.
                    try {
                        InputMethodManager imm = (InputMethodManager) chatScreen.ui.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(chatScreen.promptInput.getWindowToken(), 0);
                    } catch (Exception ex) {
                        // no-op
                    }
                }
                break;
            }
            case 2: {
                LoginActivity loginActivity = (LoginActivity) this.target;

                AuthManager authManager = AuthManager.getInstance();
                GoogleSignInClient client = authManager.googleSignInClient;

                Intent signInIntent = client.getSignInIntent();

                // 9001 is passed as the request code, so the LoginActivity's onActivityResult
                // receives the sign-in result under that same code.
                loginActivity.startActivityForResult(signInIntent, 9001);
                break;
            }
            default: {
                ReadMoreActivity readMoreActivity = (ReadMoreActivity) this.target;

                readMoreActivity.videoFrame.setVisibility(View.GONE);
                readMoreActivity.videoView.stopPlayback();
                break;
            }
        }
    }
}

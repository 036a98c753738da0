/*
 * Saves each change of the switch on the basegpt VoiceSettingsActivity under auto_read_aloud
 * through AppUtils. SwitchCheckedListener kind 1 writes the same key through PrefsHelper.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.callbacks.AppUtils;
import com.dralador.basegpt.activities.VoiceSettingsActivity;

public final class VoiceAutoReadListener implements CompoundButton.OnCheckedChangeListener {
    public final VoiceSettingsActivity activity;

    public VoiceAutoReadListener(VoiceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppUtils.saveBoolean(activity, "auto_read_aloud", isChecked);
    }
}

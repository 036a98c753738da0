/*
 * Static helpers that store and read single preference values, read device and locale details,
 * keep per-day usage counters, and start share sheets, another app and a notification. Every
 * stored value lives in a SharedPreferences file named after its own key and holds only that
 * entry. A reader such as getInt or isPro finds a value only when the writer used the same string.
 * The daily counters reset themselves when first read on a new day. The device, share and
 * notification helpers print and swallow failures, returning an empty string or doing nothing.
 */
package app.callbacks;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dralador.basegpt.model.History;
import com.dralador.talkgpt.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.core.app.NotificationCompat;
import reporting.ErrorReporter;
import json.JsonParser;

public final class AppUtils {
    /**
     * Defaults to false when the flag was never written; isPurchased and getDailyUsage both
     * short-circuit on it.
     */
    public static boolean isPro(Context context) {
        return context.getSharedPreferences("is_pro", 0).getBoolean("is_pro", false);
    }

    /**
     * Mode 0 is private to the app. apply() updates the in-memory copy at once and writes to disk
     * in the background, so a read right after this call already sees the value.
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(key, 0).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    /**
     * Same one-file-per-key layout as saveBoolean; read it back with getInt and the identical key.
     */
    public static void saveInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(key, 0).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(key, 0).edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * Gives the manifest version name of this package, or an empty string if the package lookup
     * throws.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Prefers the SIM country code and falls back to the device locale's country when the SIM code
     * is empty; any exception, such as a device without a telephony service, yields an empty
     * string.
     */
    public static String getCountryCode(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            String simCountryIso = telephonyManager.getSimCountryIso();
            if (TextUtils.isEmpty(simCountryIso)) {
                Locale locale;
                // From API 24 the configuration holds a locale list whose first entry is the
                // user's top choice; older versions expose a single locale field.
                if (Build.VERSION.SDK_INT >= 24) {
                    locale = context.getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale = context.getResources().getConfiguration().locale;
                }
                // A locale without a region returns an empty country here.
                return locale.getCountry();
            }
            return simCountryIso;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Resolves an id in three steps: the value cached under "imei1", then the Settings.Secure
     * android id (cached once found), then a fixed constant. Once something is cached it wins on
     * every later call.
     */
    public static String getDeviceId(Context context) {
        try {
            String stored = context.getSharedPreferences("imei1", 0).getString("imei1", null);
            if (stored != null) {
                return stored;
            }
        } catch (Exception e) {
            // A failed cache read is reported but does not stop the fallback to the android id.
            ErrorReporter.getInstance().report(e);
        }
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (!TextUtils.isEmpty(androidId)) {
                saveString(context, "imei1", androidId);
                return androidId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This constant is not cached, so the next call tries both sources again.
        return "111111111111111";
    }

    /**
     * Parses the JSON array stored under "history"; a null parse result gives an empty list, so
     * callers never receive null.
     */
    public static List<History> getHistory(Context context) {
        ArrayList history = new ArrayList();
        History[] historyArr = new JsonParser().fromJson(context.getSharedPreferences("history", 0).getString("history", ""), History[].class);
        if (historyArr != null) {
            history.addAll(Arrays.asList(historyArr));
        }
        return history;
    }

    /**
     * Counterpart of saveBoolean, returning defaultValue when nothing was saved under that key.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(key, 0).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(key, 0).getInt(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(key, 0).getString(key, defaultValue);
    }

    /**
     * The day is compared as an exact "dd/MM/yyyy" string. On the first read after the day
     * changes, or on the very first call when no date is stored, the counter is rewritten to 0,
     * today's date is stored, and 0 is returned.
     */
    public static int getDailyImageUsage(Context context) {
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        int usage = context.getSharedPreferences("totalDailyImageUsage", 0).getInt("totalDailyImageUsage", 0);
        if (!context.getSharedPreferences("lastImageDate", 0).getString("lastImageDate", "").equals(today)) {
            saveInt(context, "totalDailyImageUsage", 0);
            saveString(context, "lastImageDate", today);
            usage = 0;
        }
        return usage;
    }

    /**
     * Uses the same lazy daily reset as getDailyImageUsage on separate keys. Pro users always get
     * 0, and their stored counter and date are left untouched.
     */
    public static int getDailyUsage(Context context) {
        if (isPro(context)) {
            return 0;
        }
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        int usage = context.getSharedPreferences("totalDailyUsage", 0).getInt("totalDailyUsage", 0);
        if (!context.getSharedPreferences("lastDate", 0).getString("lastDate", "").equals(today)) {
            saveInt(context, "totalDailyUsage", 0);
            saveString(context, "lastDate", today);
            usage = 0;
        }
        return usage;
    }

    public static String getUserEmail(Context context) {
        return context.getSharedPreferences("userEmail", 0).getString("userEmail", "");
    }

    /**
     * True when either the pro flag or the purchased flag is set.
     */
    public static boolean isPurchased(Context context) {
        if (isPro(context)) {
            return true;
        }
        return context.getSharedPreferences("is_purchased", 0).getBoolean("is_purchased", false);
    }

    /**
     * Launches another installed app by package name and passes it a boolean extra. Returns false
     * when that package offers no launch intent, for example when it is not installed. NEW_TASK is
     * required because the start goes through the application context rather than an activity.
     */
    public static boolean openTextToImageApp(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.example.imagecreator");
        if (launchIntent == null) {
            return false;
        }
        launchIntent.putExtra("openProAA", true);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(launchIntent);
        return true;
    }

    public static void shareImage(Context context, String text, Bitmap bitmap) {
        try {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            // The current time in milliseconds in the name gives each share its own file in the
            // public Downloads directory.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/image" + System.currentTimeMillis() + ".png";
            File file = new File(path);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // Nothing is shared when the image could not be written.
                return;
            }
            Uri uri = Uri.parse("file://" + file.getPath());
            String shareHeader = context.getString(R.string.share_header);
            String lineSeparator = System.getProperty("line.separator");
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("android.intent.extra.STREAM", uri);
            // With null text only the image is sent; otherwise the extra text is the text, a blank
            // line, then the share header.
            if (text != null) {
                intent.putExtra("android.intent.extra.TEXT", text + lineSeparator + lineSeparator + shareHeader);
            }
            intent.setType("image/png");
            context.startActivity(Intent.createChooser(intent, "Share with"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike shareImage, only one line break comes before the header. String concatenation turns a
     * null text into the word "null".
     */
    public static void shareText(Context context, String text) {
        try {
            String shareHeader = context.getString(R.string.share_header);
            String lineSeparator = System.getProperty("line.separator");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.TEXT", text + lineSeparator + shareHeader);
            intent.setType("text/plain");
            context.startActivity(Intent.createChooser(intent, null));
            // The analytics event is logged only if starting the chooser did not throw.
            FirebaseAnalytics.getInstance(context).logEvent("shareText", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a fixed notification id, so each call replaces the previous notification instead of
     * adding another. Tapping it opens the assistant activity through a task stack.
     */
    public static void showNotification(Context context, String title, String text) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            String channelId = "channel-01-03";
            if (Build.VERSION.SDK_INT >= 26) {
                // Channels exist only from API 26, so the nested API 24 check is always true here
                // and the importance is 4 (high). Creating the same channel id again on later
                // calls is allowed.
                notificationManager.createNotificationChannel(new NotificationChannel(channelId, "Channel Pro", Build.VERSION.SDK_INT >= 24 ? 4 : 0));
            }
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setLargeIcon(largeIcon);
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.ic_launcher_round);
            builder.setContentTitle(title);
            builder.setContentText(text);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // The activity class is looked up by the package name plus a fixed suffix. If no such
            // class exists, the ClassNotFoundException is caught below and nothing is posted.
            stackBuilder.addNextIntent(new Intent(context, Class.forName(context.getPackageName() + ".activities.AssistantActivity")));
            // Android 12 and later require every PendingIntent to declare whether it is mutable.
            builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE));
            notificationManager.notify(145423, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

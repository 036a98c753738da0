/*
 * Screen where a signed-in user types a prompt, picks a quality and a style, and sees generated
 * images appear in a vertical list. onCreate wires the views, points the shared CreditManager at
 * this activity and its email, and starts Firestore fetches for credit settings and art styles. It
 * also restores the saved quality. waitAndShowImage takes a result URL and a wait time, and once
 * the wait has passed it appends the image and arms an ImageGeneratorCallback on the adapter.
 * ImageLoadListener then uses that callback to charge a credit for the current quality when the
 * image is drawn.
 */
package com.dralador.basegpt.images;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quatevik.QuateVikAdapter;
import app.quatevik.CreditInfoClickListener;
import app.quatevik.GalleryClickListener;
import app.quatevik.GenerateClickListener;
import app.callbacks.AppUtils;
import app.callbacks.CreditManager;
import app.callbacks.FirestoreManager;
import app.callbacks.ImageCreditsListener;
import app.callbacks.ImageQualityClickListener;
import app.callbacks.ImageStyleClickListener;
import app.callbacks.NavClickListener;
import app.listeners.ActivityCallbacks;

import com.dralador.basegpt.activities.LoginActivity;
import com.dralador.talkgpt.R;
import com.google.firebase.auth.FirebaseAuth;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

public class ImageGeneratorActivity extends AppCompatActivity {
    /**
     * Prompt stored next to each image that waitAndShowImage adds; it is read when the image is
     * added, not when the wait began.
     */
    public String currentPrompt;
    /**
     * Cleared when a result is shown.
     */
    public boolean generating = false;
    public ImageView galleryButton;
    public Button generateButton;
    public ImageAdapter imageAdapter;
    public RecyclerView imageList;
    public EditText promptInput;
    public ImageView infoIcon;
    /**
     * Restored from preferences in onCreate, and passed by ImageLoadListener to deductCredit when
     * a generated image is drawn.
     */
    public String quality = "default";
    public TextView creditsText;
    /**
     * Pro status read in onCreate; onStart only ever moves it from false to true.
     */
    public boolean isPremium = false;
    public RecyclerView styleList;
    public QuateVikAdapter styleAdapter;
    public TextView progressText;
    public ImageView previewImage;
    public RadioButton defaultQualityButton;
    public RadioButton highQualityButton;
    public RadioButton ultraQualityButton;
    public ArrayList artStyles;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_generator);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = findViewById(R.id.rvImages);
        this.imageList = recyclerView;
        recyclerView.setLayoutManager(linearLayoutManager);
        ImageAdapter imageAdapter = new ImageAdapter(this);
        this.imageAdapter = imageAdapter;
        this.imageList.setAdapter(imageAdapter);
        this.previewImage = findViewById(R.id.imgPreview);
        this.galleryButton = findViewById(R.id.imgGallery);
        this.infoIcon = findViewById(R.id.info);
        this.creditsText = findViewById(R.id.txvCredits);
        this.progressText = findViewById(R.id.txvProgress);
        this.defaultQualityButton = findViewById(R.id.rdo_default_quality);
        this.highQualityButton = findViewById(R.id.rdo_high_quality);
        this.ultraQualityButton = findViewById(R.id.rdo_ultra_quality);

        CreditManager creditManager = CreditManager.getInstance();
        // CreditManager is a singleton, so this activity becomes its current activity and the
        // source of the email for later credit work.
        creditManager.activity = this;
        String savedEmail = getSharedPreferences("userEmail", MODE_PRIVATE).getString("userEmail", "");
        creditManager.userEmail = savedEmail;

        // The email comes first from the userEmail preference and then from the Firebase user; the
        // user is sent to login only when both are null or empty.
        if (savedEmail == null || savedEmail.isEmpty()) {
            String email = FirebaseAuth.getInstance().getCurrentUser() == null ? null : FirebaseAuth.getInstance().getCurrentUser().getEmail();
            creditManager.userEmail = email;
            if (email == null || email.isEmpty()) {
                startActivity(new Intent(this, LoginActivity.class));
                // finish does not stop onCreate, so the setup below still runs before the activity
                // closes.
                finish();
            } else {
                FirestoreManager.getInstance().fetchCreditSettings(new ImageCreditsListener(creditManager,this));
            }
        } else {
            FirestoreManager.getInstance().fetchCreditSettings(new ImageCreditsListener(creditManager,this));
        }
        LinearLayoutManager styleLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        RecyclerView styleRecyclerView = (RecyclerView) findViewById(R.id.rvStyle);
        this.styleList = styleRecyclerView;
        styleRecyclerView.setLayoutManager(styleLayoutManager);
        // Art styles arrive asynchronously, and ActivityCallbacks is given this activity for the
        // result.
        FirestoreManager.getInstance().fetchArtStyles(new ActivityCallbacks(this));
        this.generateButton = (Button) findViewById(R.id.btnGenerateImage);
        this.promptInput = (EditText) findViewById(R.id.edtPrompt);
        this.generateButton.setOnClickListener(new GenerateClickListener(this));
        this.galleryButton.setOnClickListener(new GalleryClickListener(this));
        CreditInfoClickListener creditInfoClickListener = new CreditInfoClickListener(this);
        this.infoIcon.setOnClickListener(creditInfoClickListener);
        this.creditsText.setOnClickListener(creditInfoClickListener);

        this.defaultQualityButton.setOnClickListener(new ImageStyleClickListener(this, 3));
        this.highQualityButton.setOnClickListener(new ImageQualityClickListener(this, 3));
        this.ultraQualityButton.setOnClickListener(new NavClickListener(this, 3));

        // Restores the saved quality by checking exactly one radio button. Any other stored value
        // leaves all three as laid out; the quality field takes the saved value.
        String savedQuality = getSharedPreferences("quality", MODE_PRIVATE).getString("quality", "default");
        // A null stops here with NullPointerException before it can reach the field and the
        // switch.
        Objects.requireNonNull(savedQuality);
        this.quality = savedQuality;
        switch (savedQuality) {
            case "high":
                this.ultraQualityButton.setChecked(false);
                this.defaultQualityButton.setChecked(false);
                this.highQualityButton.setChecked(true);
                break;
            case "ultra":
                this.ultraQualityButton.setChecked(true);
                this.defaultQualityButton.setChecked(false);
                this.highQualityButton.setChecked(false);
                break;
            case "default":
                this.defaultQualityButton.setChecked(true);
                this.highQualityButton.setChecked(false);
                this.ultraQualityButton.setChecked(false);
                break;
        }
        this.isPremium = AppUtils.isPro(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs only when the user has become pro since isPremium was last set, and ensureCredits
        // then runs once for that change.
        if (!this.isPremium && AppUtils.isPro(this)) {
            this.isPremium = AppUtils.isPro(this);
            CreditManager.getInstance().ensureCredits();
        }
    }

    /**
     * Shows image at imageUrl after a wait of eta less 3 seconds; eta is a decimal string. Empty, null or
     * "0" means ready now. A non-numeric value throws NumberFormatException. Must run on a thread
     * with a Looper.
     */
    public final void waitAndShowImage(String imageUrl, String eta) {
        // Ready branch: shows the generate button again, hides the progress text and adds the
        // image.
        if (TextUtils.isEmpty(eta) || eta.equals("0")) {
            this.generateButton.setVisibility(View.VISIBLE);
            this.progressText.setVisibility(View.GONE);
            this.generating = false;
            ImageAdapter adapter = this.imageAdapter;
            String prompt = this.currentPrompt;
            // A new callback is made for each shown result, and ImageLoadListener clears it after
            // the next successful image load, so one credit deduction is armed per result.
            ImageAdapter.ImageAdapterCallback imageAdapterCallback = new ImageGeneratorCallback(this);

            // prompts is recreated together with imageUrls, which keeps the two lists the same
            // length.
            if (adapter.imageUrls == null) {
                adapter.imageUrls = new ArrayList();
                adapter.prompts = new ArrayList();
            }
            adapter.callback = imageAdapterCallback;
            adapter.imageUrls.add(imageUrl);
            adapter.prompts.add(prompt);
            adapter.notifyDataSetChanged();
        } else {
            // For example, eta "10" gives a 7000 ms delay, after which the call repeats with null
            // and takes the ready branch. eta "2" gives -1000, which Handler treats as no delay.
            int waitSeconds = Integer.parseInt(eta);

            // Handler() binds to the calling thread's Looper, so the repeat call runs on that same
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    waitAndShowImage(imageUrl, null);
                }
            }, (waitSeconds - 3) * 1000);
        }
    }

    // Marks the next image loaded by the adapter as generated by this activity
    public static final class ImageGeneratorCallback implements ImageAdapter.ImageAdapterCallback {
        /**
         * ImageLoadListener reaches this activity's quality, views and image list through this
         * field.
         */
        public final ImageGeneratorActivity owner;

        public ImageGeneratorCallback(ImageGeneratorActivity owner) {
            this.owner = owner;
        }
    }

}

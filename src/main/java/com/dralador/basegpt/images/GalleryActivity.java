/*
 * Shows two image lists. The user's own images, saved under Downloads/SuperGPT, appear in a
 * vertical list, and community images fetched page by page from a server appear in a two-column
 * grid. onCreate builds both lists and their GalleryAdapters, fills the first from disk through
 * loadLocalImages, and wires tab, scroll and create-art listeners that receive this activity.
 * loadImages sends at most one page request at a time, using the public loading flag as a guard
 * and the page field as the page number.
 */
package com.dralador.basegpt.images;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quatevik.CreateArtClickListener;
import app.quatevik.CommunityPageListener;
import app.quatevik.GalleryAdapter;
import app.quatevik.CommunityTabListener;
import app.quatevik.MyArtsTabListener;
import app.quatevik.InfiniteScrollListener;
import app.prompt.GalleryResponseListener;
import app.prompt.PromptRequester;

import com.dralador.basegpt.model.Prompt;
import com.dralador.talkgpt.R;
import com.google.firebase.auth.FirebaseAuth;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import app.callbacks.AppUtils;
import app.json.JsonParser;

public class GalleryActivity extends AppCompatActivity {

    public GalleryAdapter galleryAdapter;
    public GalleryAdapter communityAdapter;

    public RecyclerView galleryList;
    public RecyclerView communityList;

    public LinearLayout emptyLayout;
    public LinearLayout myArtsLayout;
    public LinearLayout communityArtsLayout;
    public AppCompatButton createArtButton;

    /**
     * Guard for loadImages: while it is true, further calls return without sending a request, and
     * loadImages only ever sets it to true.
     */
    public boolean loading = false;
    /**
     * Page number sent with the next community request; loadImages reads it but does not change
     * it.
     */
    public int page = 1;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery);

        this.galleryList = findViewById(R.id.rvGallery);
        this.communityList = findViewById(R.id.rvCommunityGallery);
        this.emptyLayout = findViewById(R.id.lnrNoImages);
        this.myArtsLayout = findViewById(R.id.my_arts);
        this.communityArtsLayout = findViewById(R.id.community_arts);
        this.createArtButton = findViewById(R.id.btnCreateYourArts);

        this.galleryList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The two adapters differ only by the number passed here: 1 for the my-arts list and 2 for
        // the community grid.
        GalleryAdapter myArtsAdapter = new GalleryAdapter(this, 1);
        this.galleryAdapter = myArtsAdapter;
        this.galleryList.setAdapter(myArtsAdapter);

        this.communityList.setLayoutManager(new GridLayoutManager(this, 2));
        GalleryAdapter communityArtsAdapter = new GalleryAdapter(this,2);
        this.communityAdapter = communityArtsAdapter;
        this.communityList.setAdapter(communityArtsAdapter);

        loadLocalImages();

        this.myArtsLayout.setOnClickListener(new MyArtsTabListener(this));
        this.communityArtsLayout.setOnClickListener(new CommunityTabListener(this));
        // Nothing in onCreate loads a community page; requests start from this scroll listener or
        // other listeners.
        this.communityList.addOnScrollListener(new InfiniteScrollListener(this));
        this.createArtButton.setOnClickListener(new CreateArtClickListener(this));
    }

    /**
     * Collects every entry in Downloads/SuperGPT, whatever its type, and hands their absolute
     * paths to the my-arts adapter. With no entries it shows the empty view instead.
     */
    public final void loadLocalImages() {
        ArrayList localImagePaths = new ArrayList();

        File[] imageFiles = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + File.separator
                        + "SuperGPT").listFiles();
        // listFiles returns null when the folder is absent or cannot be read, so both null and an
        // empty folder fall through to the empty view.
        if (imageFiles != null && imageFiles.length > 0) {
            for (File imageFile : imageFiles) {
                localImagePaths.add(imageFile.getAbsolutePath());
            }
            // The adapter's path list is replaced, not appended to, and every row is redrawn.
            this.galleryAdapter.localPaths = localImagePaths;
            this.galleryAdapter.notifyDataSetChanged();
            return;
        }
        this.emptyLayout.setVisibility(View.VISIBLE);
        // The create-first-image button opens the generator and finishes this activity, so Back
        // does not return to the empty gallery.
        findViewById(R.id.btnCreateFirstImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GalleryActivity.this.startActivity(new Intent(GalleryActivity.this, ImageGeneratorActivity.class));
                GalleryActivity.this.finish();
            }
        });
    }

    /**
     * Sends a request for the current community page, and the CommunityPageListener, wrapped in a
     * GalleryResponseListener, receives the result.
     */
    public static void loadImages(GalleryActivity galleryActivity) {
        if (!galleryActivity.loading) {
            galleryActivity.loading = true;
            PromptRequester requester = PromptRequester.getInstance();
            int page = galleryActivity.page;
            CommunityPageListener pageListener = new CommunityPageListener(galleryActivity);
            Prompt prompt = new Prompt();
            prompt.deviceId = AppUtils.getDeviceId(galleryActivity);
            // deviceId and token both carry the device id.
            prompt.token = AppUtils.getDeviceId(galleryActivity);
            // Needs a signed-in Firebase user; otherwise getCurrentUser returns null and this line
            // throws NullPointerException.
            prompt.email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
            prompt.app = galleryActivity.getPackageName();
            prompt.page = page;

            requester.sendRequest(new JsonParser().toJson(prompt), "supergpt/getGalleryImages", 60, new GalleryResponseListener(pageListener));

        }
    }

}

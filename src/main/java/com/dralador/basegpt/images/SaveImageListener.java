/*
 * Saves a row's loaded bitmap as a PNG under Downloads/SuperGPT, named with a random number,
 * creating the folder when needed, and reports the outcome in a toast. After a successful save it
 * stores the row's prompt under the saved file name through AppUtils.saveString.
 */
package com.dralador.basegpt.images;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dralador.talkgpt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

import app.callbacks.AppUtils;

public final class SaveImageListener implements View.OnClickListener {
    public final String imagePath;
    public final ImageAdapter.ImageViewHolder holder;
    /**
     * Row index captured when the row was bound, used to look up the prompt in the adapter's
     * prompts list.
     */
    public final int position;

    public SaveImageListener(ImageAdapter.ImageViewHolder holder, String imagePath, int position) {
        this.holder = holder;
        this.imagePath = imagePath;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Last path segment of the URL, e.g. "a/b/img1.png" gives "img1.png". It is the key for
        // the stored prompt until the file is saved, then the saved file's name is.
        String fileName = this.imagePath.substring(this.imagePath.lastIndexOf('/') + 1);
        Activity activity = this.holder.owner.activity;
        View itemView = this.holder.itemView;
        // Nothing happens until the image has loaded as a bitmap.
        if (!(((ImageView) itemView.findViewById(R.id.imgItem)).getDrawable() instanceof BitmapDrawable)) return;
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) itemView.findViewById(R.id.imgItem)).getDrawable()).getBitmap();
        boolean success = false;
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "SuperGPT");
        Toast toast;
        if (!folder.exists()){
            // mkdir creates only the last folder, so Downloads must already exist; otherwise the
            // failure toast shows and nothing is written.
            if (folder.mkdir()) success = true;
            else {
                toast = Toast.makeText(activity, "Failed to make folder!", Toast.LENGTH_SHORT);
                toast.show();
                success = false;
            }
        }
        else success = true;

        if (success) {
            // The name is a number from 0 to 9999999 plus ".png", for example "482913.png", and
            // FileOutputStream replaces any existing file with the same name.
            String randomFilename = new Random().nextInt(10000000) + ".png";
            fileName = randomFilename;
            File imageFile = new File(folder, randomFilename);

            try {
                OutputStream os = new FileOutputStream(imageFile);
                // The quality value of 100 is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.close();
                toast = Toast.makeText(activity, "Image Saved to: Downloads" +
                        File.separator + "SuperGPT" + File.separator + randomFilename, Toast.LENGTH_LONG);
                toast.show();
            } catch (Exception ex) {
                // Any exception from opening, writing or closing marks the save as failed, so no
                // prompt is stored.
                success = false;
                toast = Toast.makeText(activity, "Error while saving image!", Toast.LENGTH_SHORT);
                toast.show();
                ex.printStackTrace();
            }
        }
        {
            if(success) {
                // This runs only after a successful save, so the key is always the random file
                // name.
                AppUtils.saveString(this.holder.owner.activity, fileName,
                        (String)this.holder.owner.prompts.get(position));
            }
        }
    }
}

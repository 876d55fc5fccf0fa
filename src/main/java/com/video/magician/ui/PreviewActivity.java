/*
 * Shows one image file, named by the "path" extra, twice: a blurred decoded copy in one view and a
 * Glide-loaded copy in the main view. The share button hands off to PreviewCloseListener, and
 * shareImage sends the same file to other apps through a FileProvider content URI and the system
 * chooser.
 */
package com.video.magician.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import com.video.magician.R;
import app.editor.callbacks.PreviewCloseListener;

import d.u.AppUtils;

import java.io.File;

public class PreviewActivity extends AppCompatActivity {
    public LinearLayout container;
    public ImageView mainImage, blurView, shareButton;
    public String imagePath;

    /**
     * Sends the image as a FileProvider URI through the system chooser.
     */
    public static void shareImage(PreviewActivity previewActivity) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The authority must match a FileProvider declared for this app, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(previewActivity, "com.video.magician.provider", new File(previewActivity.imagePath));
        intent.setType("image/*");

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets whichever app is picked in the chooser read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        previewActivity.startActivity(Intent.createChooser(intent, "Share image using"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        blurView = findViewById(R.id.blur);
        mainImage = findViewById(R.id.iv_main);
        container = findViewById(R.id.lay);
        shareButton = findViewById(R.id.share);

        // The share button's clicks go to PreviewCloseListener, which is given this activity.
        shareButton.setOnClickListener(new PreviewCloseListener(this));
        Bundle bundle = getIntent().getExtras();
        // Expects a "path" string extra naming an image file on disk.
        imagePath = bundle.getString("path");
        File file = new File(imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();

        // decodeFile returns null if the file cannot be decoded; the blurred result goes into
        // blurView.
        Bitmap blurredBitmap = AppUtils.blurBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options), 50);
        blurView.setImageBitmap(blurredBitmap);
        File file1 = new File(imagePath);
        // The main view is loaded by Glide from the same path, separately from the bitmap decoded
        // above.
        Glide.with(this).load(file1).into(mainImage);
    }
}

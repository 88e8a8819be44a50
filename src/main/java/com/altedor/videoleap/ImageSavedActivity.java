/*
 * A screen built in code with no layout: a single ImageView that loads the result URI the editor
 * put into the starting intent.
 */
package com.altedor.videoleap;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import ly.img.android.pesdk.ui.activity.ImgLyIntent;

/**
 * Shows the saved photo or video that the editor handed back.
 */
public class ImageSavedActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        // If the extra is missing, the URI is null and the view shows nothing.
        imageView.setImageURI(getIntent().<Uri>getParcelableExtra(ImgLyIntent.RESULT_IMAGE_URI));
        setContentView(imageView);
    }
}

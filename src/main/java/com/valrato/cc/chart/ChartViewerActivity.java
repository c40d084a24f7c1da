/*
 * Shows one saved chart image from a file uri passed in the intent, under the title passed in the
 * intent.
 */
package com.valrato.cc.chart;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.valrato.cc.base.BaseActivity;

/**
 * 星盘大图：shows the saved chart image (extra "imgpath", a file:// uri) under the title of extra
 * "title".
 */
public class ChartViewerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        // Lets the view take the image's own aspect ratio instead of keeping a fixed box.
        image.setAdjustViewBounds(true);
        image.setImageURI(Uri.parse(getIntent().getStringExtra("imgpath")));
        setContentView(image);
        setTitle(getIntent().getStringExtra("title"));
    }
}

/*
 * Reads the image named by the "uri" extra into one full-size bitmap, then shows it. On the crop
 * button it cuts the centred square, caps it at OUTPUT_SIZE and writes crop.jpg in the cache
 * directory. It then returns that file's uri with RESULT_OK. An unreadable image closes the screen
 * at once with a toast, while a failed save keeps the screen open.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪图片：取图片中间的正方形，缩到不超过 OUTPUT_SIZE，存为 JPEG 后把地址（extra "uri"）交回
 */
public class CustomCropActivity extends BaseActivity implements View.OnClickListener {

    static final int OUTPUT_SIZE = 640;
    private Bitmap source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_crop);
        ImageView imageView = (ImageView) findViewById(R.id.cropimage);
        TextView cropButton = (TextView) findViewById(R.id.crop);
        cropButton.setOnClickListener(this);
        try {
            // A uri that cannot be opened throws FileNotFoundException, an IOException, which
            // leaves source null.
            InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("uri")));
            // decodeStream returns null for data it cannot decode, which the check below also
            // catches.
            source = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            SilentLog.e("crop", "open", e);
        }
        // Finishing here keeps onClick from ever running with a null source.
        if (source == null) {
            ToastUtils.show(this, "无法读取图片");
            finish();
            return;
        }
        imageView.setImageBitmap(source);
    }

    @Override
    public void onClick(View v) {
        // Example: a 1200x800 image gives side 800 and offsets (200, 0).
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2,
                side, side);
        // Only shrinks: a 500 px square is saved at 500.
        if (side > OUTPUT_SIZE) {
            square = Bitmap.createScaledBitmap(square, OUTPUT_SIZE, OUTPUT_SIZE, true);
        }
        // The same name every time, so each crop overwrites the last.
        File file = new File(getCacheDir(), "crop.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90; any transparency is lost.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            SilentLog.e("crop", "save", e);
            ToastUtils.show(this, "保存图片失败");
            return;
        }
        Intent data = new Intent();
        // Returned under the same "uri" key the request used.
        data.putExtra("uri", Uri.fromFile(file).toString());
        setResult(RESULT_OK, data);
        finish();
    }
}

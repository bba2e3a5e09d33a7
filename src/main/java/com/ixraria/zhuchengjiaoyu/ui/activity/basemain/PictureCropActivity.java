/*
 * Loads an image from a Uri at reduced resolution, shows it, and on confirm crops its centered
 * square, scales it down if needed and saves it as a JPEG. decode reads the image twice, first for
 * its size only and then downsampled; crop works on that bitmap and returns the file in the result
 * extras.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.basemain;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像裁剪：取"uri"图片中间的正方形，缩到最多 SIZE 像素，存为 HeadPortrait 下的 jpg，
 * 返回 "data"（该文件的 Uri）和 "fileName"（文件路径）；取消或读不出图片时不带数据返回。
 */
public class PictureCropActivity extends AppCompatActivity {
    private static final int SIZE = 400;
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_crop);
        picture = decode(getIntent().getParcelableExtra("uri"));
        if (picture == null) {
            Util.t(this, "图片读取失败");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(picture);
        findViewById(R.id.crop_cancel_text).setOnClickListener(v -> finish());
        findViewById(R.id.crop_sure_text).setOnClickListener(v -> crop());
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        int side = Math.min(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving still keeps the short side at SIZE or
        // above. Example: a side of 3000 gives 4 (3000/8 = 375 < 400), about 750 px; a side of 500
        // stays at 1.
        while (side / (options.inSampleSize * 2) >= SIZE) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    private void crop() {
        int side = Math.min(picture.getWidth(), picture.getHeight());
        // Centered crop, e.g. 750×1000 gives a side of 750 at offset (0, 125).
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        // Only shrinks; a square already 400 px or smaller is saved as it is.
        Bitmap head = side > SIZE ? Bitmap.createScaledBitmap(square, SIZE, SIZE, true) : square;
        File dir = new File(Util.getRootPath(this) + "/HeadPortrait");
        dir.mkdirs();
        // The timestamp name keeps each crop in its own file.
        File file = new File(dir, System.currentTimeMillis() + "_crop.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            head.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Util.t(this, "图片保存失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("data", Uri.fromFile(file)).putExtra("fileName", file.getAbsolutePath()));
        finish();
    }
}

/*
 * Starts image picking, either through the multi-select ImageSelectorActivity or through the
 * system camera, which writes a timestamped JPEG under the app root's HeadPortrait folder. Also
 * writes a bitmap as JPEG to both a file and a Uri, and builds a file Uri that suits the Android
 * version. The camera path leaves its target file in the static tempFile, which the caller reads
 * once the result for CAMERA_REQUEST_CODE arrives.
 */
package com.ixraria.zhuchengjiaoyu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.oginotihiro.cropview.CropUtil;
import com.ixraria.zhuchengjiaoyu.imageselector.ImageSelectorActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class PictureUtil {
	public static final int CAMERA_REQUEST_CODE = 3;
	public static final int ALBUM_REQUEST_CODE = 4;

    public static final int REQUEST_CROP = 1;
    public static final int RESULT_CROP = 2;


    // 多选图片
    public static void picturesNumber(Activity mContext, int requestCode , boolean b, int size) {
        picturesNumber(mContext, requestCode, b, size, null);
    }

    // 多选图片，可传入已选图片
    public static void picturesNumber(Activity mContext, int requestCode , boolean b, int size, ArrayList<String> mSelectPath){
        // The selector always receives a list, which is empty when nothing was chosen before.
        if(mSelectPath==null){
            mSelectPath = new ArrayList<>();
        }
        ImageSelectorActivity.openActivity(mContext, requestCode, b, size,mSelectPath);
    }

    /**
     * Each getPicFromCamera call replaces this file, so read it after the capture result and
     * before starting another capture.
     */
    public static File tempFile;

    public static void getPicFromCamera(Activity mContext) {

        String myTempFilePath = Util.getRootPath(mContext) + "/HeadPortrait";
        File file = new File(myTempFilePath);
        // Creates any missing parent folders too.
        if (!file.exists()) {
            file.mkdirs();
        }
        //创建临时文件
        tempFile = new File(myTempFilePath + "/" + System.currentTimeMillis() + ".jpg");
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断安卓的版本是否大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentFromCapture.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //设置7.0中共享文件
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.ixraria.zhuchengjiaoyu", tempFile);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        // With EXTRA_OUTPUT set, the photo lands in tempFile rather than in the returned intent.
        mContext.startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
    }

    /**
     * Writes the image as JPEG both to tempFile and to mSaveUri. Returns false for a null tempFile
     * or a FileNotFoundException; other IOExceptions are printed and also return false.
     */
    public static boolean saveOutput(Context context, Uri mSaveUri, File tempFile, Bitmap croppedImage, int quality) {
        boolean error = false;
        if (tempFile != null) {
            // Any earlier file is removed and recreated so the new JPEG replaces it.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            OutputStream outputStream = null;
            OutputStream saveOutputStream = null;
            try {
                tempFile.createNewFile();
                outputStream = new FileOutputStream(tempFile);
                croppedImage.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                // The bitmap is compressed a second time into the destination. If the resolver
                // gives a null stream, only tempFile is written and the method still returns true.
                saveOutputStream  = context.getContentResolver().openOutputStream(mSaveUri);

                if (saveOutputStream != null) {
                    croppedImage.compress(Bitmap.CompressFormat.JPEG, quality, saveOutputStream);
                }

            } catch (FileNotFoundException e) {
                // This catch must come before IOException because FileNotFoundException is a
                // subclass of it.
                error = true;
            } catch (IOException e) {
                e.printStackTrace();
                error = true;
            } finally {
                // Both streams are closed whether or not writing failed; either one may still be
                // null here.
                CropUtil.closeSilently(outputStream);
                CropUtil.closeSilently(saveOutputStream);
            }
        } else {
            error = true;
        }
        return !error;
    }


    public static Uri fileToUri(Context mContext, File tempFile) {
        Uri mDestinationUri = null;
        // Uses the same version split and provider authority as getPicFromCamera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //设置7.0中共享文件
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.ixraria.zhuchengjiaoyu", tempFile);
            mDestinationUri = contentUri;
        } else {
            mDestinationUri = Uri.fromFile(tempFile);
        }
        return mDestinationUri;
    }
}

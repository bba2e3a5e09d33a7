/*
 * Downloads an APK from a given URL into an "update" folder under Util.getRootPath, shows a
 * progress dialog that cannot be cancelled while it runs, and then launches the system installer
 * on the saved file. download drives everything through an OkGo FileCallback. onStart builds the
 * dialog and keeps its views in fields, downloadProgress updates them, and onSuccess or onError
 * dismisses it. The dialog fields are set only once onStart has run, so downloadProgress and
 * onSuccess depend on that order. formetFileSize turns byte counts into the size and speed labels.
 */
package com.ixraria.zhuchengjiaoyu.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.view.HorizontalProgressBarWithNumber;

import java.io.File;
import java.text.DecimalFormat;

public class DownloadAPK {
    private Context context;
    private String url;//下载地址
    private TextView size_text;//已下载数据/总数据
    private TextView net_speed_text;//网速
    private HorizontalProgressBarWithNumber progressView;
    /**
     * The dialog shown from onStart. It stays null until then, which is why onError checks it
     * before dismissing.
     */
    private AlertDialog show;

    public DownloadAPK(Context context, String url) {
        this.context = context;
        this.url = url;
    }


    public void download() {
        final String path = Util.getRootPath(context) + "/update";
        // Creates the folder on first use and deletes any earlier zhuchengjiaoyu.apk, so the new
        // download starts with no old file in the target path.
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        if (new File(path + "/zhuchengjiaoyu.apk").exists()) {
            new File(path + "/zhuchengjiaoyu.apk").delete();
        }
        OkGo.<File>get(url).execute(new FileCallback(path, "zhuchengjiaoyu.apk") {

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                View view = LayoutInflater.from(context).inflate(R.layout.download_apk_dialog_layout, null);
                size_text = view.findViewById(R.id.size_text);
                net_speed_text = view.findViewById(R.id.net_speed_text);
                progressView = view.findViewById(R.id.progressView);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // setCancelable(false) keeps the dialog up until the callback dismisses it on
                // success or error.
                show = builder.setView(view).setCancelable(false).show();
            }

            @Override
            public void onSuccess(Response<File> response) {
                show.dismiss();
                installApk(path);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                if (show != null) {
                    show.dismiss();
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // Builds a label such as "1.50M/10.00M" from the bytes received so far and the
                // total size.
                size_text.setText(formetFileSize(progress.currentSize) + "/" + formetFileSize(progress.totalSize));
                net_speed_text.setText(formetFileSize(progress.speed)+"/s");
                // fraction runs from 0 to 1 and is truncated to a whole percent, so 0.456 becomes
                // 45.
                int pro = (int) (progress.fraction * 100);
                progressView.setProgress(pro);
            }
        });
    }

    private void installApk(String path) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                Uri apkUri = FileProvider.getUriForFile(context, "com.ixraria.zhuchengjiaoyu", new File(path + "/zhuchengjiaoyu.apk"));
                Intent install = new Intent(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(apkUri,"application/vnd.android.package-archive");
                context.startActivity(install);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                String filePath = path+"/zhuchengjiaoyu.apk";
                i.setDataAndType(Uri.parse("file://" + filePath),
                        "application/vnd.android.package-archive");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               context.startActivity(i);
            }
        }catch (Exception e){

        }
    }

    /**
     * Picks the largest unit the value reaches, dividing by 1024 per step and keeping two
     * decimals. For example, 1536 gives 1.50K, 5242880 gives 5.00M and 512 gives 512.00B.
     */
    public String formetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString="";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }
}

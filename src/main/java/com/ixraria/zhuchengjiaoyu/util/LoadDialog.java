/*
 * Supplies a centred loading dialog with a transparent window and a message label. getInstance
 * keeps one shared LoadDialog per context, and newDialog rebuilds the shared instance's dialog for
 * another context. The one-argument loadDialog sets the text on that shared dialog, while the
 * two-argument loadDialog builds a separate dialog on each call. Callers show the returned Dialog
 * themselves.
 */
package com.ixraria.zhuchengjiaoyu.util;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.annimon.stream.Optional;

import java.lang.ref.WeakReference;
import com.ixraria.zhuchengjiaoyu.R;

public class LoadDialog {
    private static volatile LoadDialog instance;
    private Dialog dialog;
    /**
     * Static so that getInstance can compare it with the caller's context. It is a weak reference,
     * so holding it does not keep that context alive.
     */
    private static WeakReference<Context> dialogContext;

    /**
     * Leaves dialog null, so loadDialog(String) on such an instance needs newDialog first.
     */
    public LoadDialog() {

    }

    public LoadDialog(@NonNull Context context) {
        dialog = new Dialog(context);
        dialogContext = new WeakReference<>(context);
        dialog.setContentView(R.layout.load_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Optional.ofNullable(dialog.getWindow()).ifPresent(w->{
            w.setGravity(Gravity.CENTER);
            w.setBackgroundDrawableResource(android.R.color.transparent);
        });
    }

    public static LoadDialog getInstance(@NonNull Context context){
        // Rebuilds the instance when the caller's context differs by identity from the stored one,
        // or when the stored context has been collected. The check repeats inside the lock, so a
        // thread that waited does not rebuild an instance another thread just built for the same
        // context.
        if (instance == null || dialogContext == null || dialogContext.get() != context){
            synchronized (LoadDialog.class){
                if (instance == null || dialogContext == null || dialogContext.get() != context){
                    instance = new LoadDialog(context);
                }
            }
        }
        return instance;
    }
    /**
     * Also replaces the static context, so a later getInstance with this same context keeps this
     * instance.
     */
    public void newDialog(@NonNull Context context){
        dialog = new Dialog(context);
        dialogContext = new WeakReference<>(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.load_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Optional.ofNullable(dialog.getWindow()).ifPresent(w->{
            w.setGravity(Gravity.CENTER);
            w.setBackgroundDrawableResource(android.R.color.transparent);
        });
    }


    /**
     * A null or empty msg shows the default loading text.
     */
    public Dialog loadDialog(String msg) {
        TextView textView = dialog.findViewById(R.id.id_tv_loadingmsg);
        textView.setText(TextUtils.isEmpty(msg)?"正在加载中":msg);
        return dialog;
    }


    /**
     * 创建一个新的加载对话框，不影响共享的对话框
     *
     * @param context  上下文
     * @param msg      文本
     * @return dialog
     */
    public Dialog loadDialog(@NonNull Context context, String msg) {
        // Neither the shared dialog nor dialogContext is touched, so getInstance and the
        // one-argument loadDialog behave as before.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.load_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Optional.ofNullable(dialog.getWindow()).ifPresent(w->{
            w.setGravity(Gravity.CENTER);
            w.setBackgroundDrawableResource(android.R.color.transparent);
        });
        TextView textView = dialog.findViewById(R.id.id_tv_loadingmsg);
        textView.setText(TextUtils.isEmpty(msg)?"正在加载中":msg);
        return dialog;
    }

}

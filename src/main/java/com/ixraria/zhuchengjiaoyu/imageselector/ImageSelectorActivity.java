/*
 * Lets the user pick local images in a three-column grid and returns their paths. onCreate reads
 * the mode flags and preselected paths, wires the cancel and confirm buttons, then loads images on
 * a worker thread. images changes only on the UI thread, while selected is the single working list
 * that toggle edits, the adapter reads for check marks and confirm returns.
 */
package com.ixraria.zhuchengjiaoyu.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.imageselector.constant.Constants;
import com.ixraria.zhuchengjiaoyu.imageselector.entry.Image;
import com.ixraria.zhuchengjiaoyu.util.glide.GlideUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地图片：按添加时间倒序列出手机里的图片，最多选 maxSelectCount 张（单选时 1 张），
 * 点"确定"后把已选图片的路径列表放在结果 Intent 的 SELECT_RESULT 里返回，返回的是完整的已选列表。
 * 取消或按返回键时不带数据返回。
 */
public class ImageSelectorActivity extends AppCompatActivity {

    /** 结果 Intent 里已选图片路径（ArrayList<String>）的键 */
    public static final String SELECT_RESULT = "select_result";

    private final List<Image> images = new ArrayList<>();
    private ArrayList<String> selected;
    private boolean isSingle;
    private int maxSelectCount;
    private TextView confirmText;
    private ImageAdapter adapter;

    /**
     * @param isSingle       单选：点另一张图会替换已选的那张
     * @param maxSelectCount 多选时最多可选张数
     * @param selected       已选图片路径，进入时显示为选中
     */
    public static void openActivity(Activity activity, int requestCode, boolean isSingle, int maxSelectCount, ArrayList<String> selected) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(Constants.IS_SINGLE, isSingle);
        intent.putExtra(Constants.MAX_SELECT_COUNT, maxSelectCount);
        // The list must not be null: onCreate uses it as the working selection and updateConfirm
        // calls size() on it at once, so pass an empty list for no preselection.
        intent.putStringArrayListExtra(Constants.SELECTED, selected);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        Intent intent = getIntent();
        isSingle = intent.getBooleanExtra(Constants.IS_SINGLE, false);
        // Single mode always caps at one; in multi mode a missing extra also means one.
        maxSelectCount = isSingle ? 1 : intent.getIntExtra(Constants.MAX_SELECT_COUNT, 1);
        // Preselected paths that are still checked at confirm come back together with new picks.
        selected = intent.getStringArrayListExtra(Constants.SELECTED);

        findViewById(R.id.imgsel_cancel).setOnClickListener(v -> finish());
        confirmText = findViewById(R.id.imgsel_confirm);
        confirmText.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(SELECT_RESULT, selected));
            finish();
        });
        updateConfirm();

        RecyclerView recyclerView = findViewById(R.id.imgsel_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);
        loadImages();
    }

    /**
     * 在子线程查询 MediaStore，完成后回到主线程刷新列表。
     */
    private void loadImages() {
        // Querying MediaStore can be slow, so it runs off the main thread; rows are gathered into
        // a local list and handed over in one step.
        new Thread(() -> {
            List<Image> list = new ArrayList<>();
            // Column order matters: the loop reads index 0 as the file path, 1 as the added time
            // and 2 as the display name.
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DISPLAY_NAME};
            // Newest first by DATE_ADDED; try-with-resources closes the cursor, and a null cursor
            // from query is skipped by the loop test.
            try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        list.add(new Image(path, cursor.getLong(1), cursor.getString(2)));
                    }
                }
            }
            // images and the adapter are touched only on the UI thread, since the adapter reads
            // images while binding.
            runOnUiThread(() -> {
                images.addAll(list);
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    /**
     * In single mode a new pick replaces the old one; in multi mode a pick beyond the cap shows a
     * tip and changes nothing. Example: with a cap of 3 and 3 chosen, tapping a fourth image only
     * toasts, while tapping a chosen one drops the count to 2.
     */
    private void toggle(String path) {
        // 已选的再点一下取消选中
        if (!selected.remove(path)) {
            if (isSingle) {
                selected.clear();
            } else if (selected.size() >= maxSelectCount) {
                Toast.makeText(this, getString(R.string.imgsel_max_tip, maxSelectCount), Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(path);
        }
        // The whole grid is rebound because single mode may have unchecked a cell other than the
        // tapped one.
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        confirmText.setText(getString(R.string.imgsel_confirm, selected.size(), maxSelectCount));
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_select, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            String path = images.get(position).getPath();
            GlideUtil.loadFile(ImageSelectorActivity.this, new File(path), holder.image, null);
            // Recycled holders are reset here, so a cell never keeps the check state of an earlier
            // image.
            holder.check.setChecked(selected.contains(path));
            // The listener is set on every bind so it captures the path of the image now shown in
            // this cell.
            holder.itemView.setOnClickListener(v -> toggle(path));
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    private static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgsel_image);
            check = itemView.findViewById(R.id.imgsel_check);
        }
    }
}

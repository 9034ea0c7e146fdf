/*
 * Picker that lists image files, lets the user tick up to a maximum and returns the ticked paths.
 * start opens it for a result and passes a non-empty path list to the listener. initData sets up
 * the grid, then queries images on a background thread and hands the list to the adapter on the UI
 * thread. Ticks live in mSelected, which drives both the checkboxes and the count in the title,
 * and the right title button returns them.
 */
package com.tortano.ui.view.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.tortano.R;
import com.tortano.app.AppActivity;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseActivity;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片选择：列出设备上的图片，最多选择指定张数，确定后返回所选文件路径
 */
public final class ImageSelectActivity extends AppActivity {

    private static final String INTENT_KEY_MAX = "max";
    private static final String INTENT_KEY_PATHS = "paths";

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private SelectAdapter mAdapter;

    private int mMaxSelect;
    /**
     * Selected paths in tap order; the adapter reads this list on bind to set each checkbox.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();

    public static void start(BaseActivity activity, int maxSelect, OnPhotoSelectListener listener) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_MAX, maxSelect);
        // A cancelled result, null data or an empty list never reaches the listener.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra(INTENT_KEY_PATHS);
                if (paths != null && !paths.isEmpty()) {
                    listener.onSelected(paths);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.image_select_title_bar);
        mRecyclerView = findViewById(R.id.image_select_rv);
        mEmptyView = findViewById(R.id.image_select_empty_tv);
    }

    @Override
    protected void initData() {
        // A missing or non-positive max becomes 1, e.g. 0 gives 1.
        mMaxSelect = Math.max(1, getIntent().getIntExtra(INTENT_KEY_MAX, 1));
        mAdapter = new SelectAdapter(this);
        mAdapter.setOnItemClickListener((recyclerView, itemView, position) -> toggle(position));
        mRecyclerView.setAdapter(mAdapter);
        // Shows a count of 0 over the max before any images load.
        updateConfirm();
        // The query runs off the main thread because it may scan storage directories; results come
        // back through runOnUiThread because views may only be changed there.
        new Thread(() -> {
            List<String> images = queryImages();
            runOnUiThread(() -> {
                mAdapter.setData(images);
                mEmptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    private void toggle(int position) {
        String path = mAdapter.getItem(position);
        // remove returns true when the path was already selected, which unticks it. Otherwise the
        // path is added unless the limit is reached, and then nothing changes; e.g. with max 3 and
        // 3 ticked, a fourth tap only shows a toast.
        if (!mSelected.remove(path)) {
            if (mSelected.size() >= mMaxSelect) {
                toast("最多只能选择 " + mMaxSelect + " 张图片");
                return;
            }
            mSelected.add(path);
        }
        // Rebinds only this cell so its checkbox matches mSelected.
        mAdapter.notifyItemChanged(position);
        updateConfirm();
    }

    private void updateConfirm() {
        mTitleBar.setRightTitle("确定(" + mSelected.size() + "/" + mMaxSelect + ")");
    }

    @Override
    public void onRightClick(View view) {
        if (mSelected.isEmpty()) {
            toast("请选择图片");
            return;
        }
        // Returns mSelected under the same key that the start callback reads.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_PATHS, mSelected));
        finish();
    }

    /**
     * 先查媒体库，查不到时扫描图片与相机目录，按修改时间倒序
     */
    private List<String> queryImages() {
        List<String> images = new ArrayList<>();
        // try-with-resources closes the cursor even when iteration throws. query may return null,
        // and the loop condition handles that.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows whose file no longer exists or is not a regular file.
                if (path != null && new File(path).isFile()) {
                    images.add(path);
                }
            }
        } catch (RuntimeException ignored) {
            // 没有权限或媒体库不可用，改为扫描目录
        }
        // The directory scan runs only when the media store returned nothing.
        if (!images.isEmpty()) {
            return images;
        }
        List<File> files = new ArrayList<>();
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        // Newest first, in the same order as the media store's DATE_MODIFIED DESC query.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            images.add(file.getPath());
        }
        return images;
    }

    private static void scan(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Lowercased so .JPG or .Png also match; other formats such as .gif are skipped.
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                scan(child, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(child);
            }
        }
    }

    private final class SelectAdapter extends AppAdapter<String> {

        private SelectAdapter(Context context) {
            super(context);
        }

        @Override
        protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
            // Four images per row.
            return new GridLayoutManager(context, 4);
        }

        @NonNull
        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(R.layout.item_image_select) {

                private final ImageView mImageView = findViewById(R.id.image_select_iv);
                private final CheckBox mCheckBox = findViewById(R.id.image_select_cb);

                @Override
                public void onBindView(int position) {
                    GlideApp.with(getContext()).load(getItem(position)).into(mImageView);
                    // contains is linear in the number ticked, which never exceeds mMaxSelect.
                    mCheckBox.setChecked(mSelected.contains(getItem(position)));
                }
            };
        }
    }

    /**
     * Receives the selected paths, and is only called with a non-empty list.
     */
    public interface OnPhotoSelectListener {

        void onSelected(List<String> data);
    }
}

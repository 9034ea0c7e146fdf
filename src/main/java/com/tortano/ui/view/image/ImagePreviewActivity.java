/*
 * Full-screen pager for a list of image paths or urls passed in the start intent, opening at a
 * given index. initData reads the list and finishes at once when it is missing or empty. Otherwise
 * it feeds a ViewPager2 whose pages load images with Glide, and tapping any page finishes the
 * activity. A counter label shows the current page as position plus one over the total.
 */
package com.tortano.ui.view.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.tortano.R;
import com.tortano.app.AppActivity;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：左右滑动查看，点击图片关闭
 */
public final class ImagePreviewActivity extends AppActivity {

    private static final String INTENT_KEY_IMAGES = "images";
    private static final String INTENT_KEY_INDEX = "index";

    private ViewPager2 mViewPager;
    private TextView mIndexTV;

    public static void start(Context context, List<String> images, int index) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra takes that type.
        intent.putStringArrayListExtra(INTENT_KEY_IMAGES, new ArrayList<>(images));
        intent.putExtra(INTENT_KEY_INDEX, index);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.image_preview_vp);
        mIndexTV = findViewById(R.id.image_preview_index_tv);
    }

    @Override
    protected void initData() {
        ArrayList<String> images = getIntent().getStringArrayListExtra(INTENT_KEY_IMAGES);
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        PreviewAdapter adapter = new PreviewAdapter(this);
        adapter.setData(images);
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> finish());
        mViewPager.setAdapter(adapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so page 0 of 3 shows 1/3.
                mIndexTV.setText((position + 1) + "/" + images.size());
            }
        });
        // false jumps to the page without the scroll animation.
        mViewPager.setCurrentItem(getIntent().getIntExtra(INTENT_KEY_INDEX, 0), false);
        // Sets the label from the pager's actual current item right away instead of waiting for a
        // page callback.
        mIndexTV.setText((mViewPager.getCurrentItem() + 1) + "/" + images.size());
    }

    private static final class PreviewAdapter extends AppAdapter<String> {

        private PreviewAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(R.layout.item_image_preview) {
                @Override
                public void onBindView(int position) {
                    // The root of item_image_preview is cast to ImageView, so that layout's root
                    // must be an ImageView.
                    GlideApp.with(getContext()).load(getItem(position)).into((ImageView) itemView);
                }
            };
        }
    }
}

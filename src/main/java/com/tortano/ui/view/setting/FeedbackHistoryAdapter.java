/*
 * Binds one feedback history entry per row: a colored status badge, the category, the submit time
 * and, when the entry is expanded, its text and a nested image grid. The replied and unreplied
 * states each show their own reply panel and hide the other. Expansion is read from the item's
 * showMore flag, which the history activity toggles on tap before rebinding the row.
 */
package com.tortano.ui.view.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import cn.wislearn.shape.layout.ShapeLinearLayout;
import cn.wislearn.shape.view.ShapeTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.ui.view.image.ImagePreviewActivity;
import com.tortano.ui.view.scan.capture.util.DisplayUtils;
import com.tortano.util.DateUtil;
import com.tortano.widget.layout.WrapRecyclerView;

public final class FeedbackHistoryAdapter extends AppAdapter<FeedbackHistoryBean> {
    public FeedbackHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Holds references to every view in a history row so binding only sets text, colors and
     * visibility.
     */
    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ShapeTextView mStatusSTV;
        private final AppCompatTextView mTypeTV;
        private final AppCompatTextView mTimeTV;
        private final AppCompatTextView mContentTV;
        private final LinearLayout mHistoryMoreRoot;
        private final WrapRecyclerView mImgRV;
        private final ShapeLinearLayout mReplyRootSLL;
        private final AppCompatTextView mReplyContentTV;
        private final AppCompatTextView mReplyTimeTV;
        private final ShapeLinearLayout mUnReplyRootSLL;

        /**
         * Replaced with a fresh adapter each time an expanded entry with pictures is bound.
         */
        FeedbackHistoryImgAdapter mImgAdapter;

        private ViewHolder() {
            super(R.layout.zn_item_activity_feedback_history);
            mStatusSTV = findViewById(R.id.status_tv);
            mTypeTV = findViewById(R.id.type_tv);
            mTimeTV = findViewById(R.id.time_tv);
            mContentTV = findViewById(R.id.content_tv);
            mHistoryMoreRoot = findViewById(R.id.history_more_ll);
            mImgRV = findViewById(R.id.image_rv);

            mReplyRootSLL = findViewById(R.id.reply_root_sll);
            mReplyContentTV = findViewById(R.id.reply_content_tv);
            mReplyTimeTV = findViewById(R.id.reply_time_tv);
            mUnReplyRootSLL = findViewById(R.id.un_reply_root_ll);
        }

        @Override
        public void onBindView(int position) {
            FeedbackHistoryBean item = getItem(position);

            // Status "1" means replied; anything else is treated as not replied
            switch (item.getStatus()) {
                case "1":
                    mStatusSTV.setText("已回复");
                    mStatusSTV.setTextColor(getColor(R.color.color_074E9C));
                    // The badge's rounded background is rebuilt in code on each bind, so its color
                    // matches the current status.
                    mStatusSTV.getShapeDrawableBuilder()
                            .setRadius(DisplayUtils.dip2px(3f))
                            .setSolidColor(getColor(R.color.color_E6F2FE))
                            .intoBackground();
                    // Both reply panels have their visibility set in every branch, so a recycled
                    // row never keeps the other state's panel.
                    mReplyRootSLL.setVisibility(View.VISIBLE);
                    mUnReplyRootSLL.setVisibility(View.GONE);
                    mReplyContentTV.setText(item.getReplyContent());
                    mReplyTimeTV.setText(DateUtil.getDateStr(item.getReplyTime()));
                    mReplyRootSLL.getShapeDrawableBuilder()
                            .setRadius(DisplayUtils.dip2px(3f))
                            .setSolidColor(getColor(R.color.color_ECF1F8))
                            .intoBackground();
                    break;

                default:
                case "0":
                    mStatusSTV.setText("未回复");
                    mStatusSTV.setTextColor(getColor(R.color.color_D39988));
                    mStatusSTV.getShapeDrawableBuilder()
                            .setRadius(DisplayUtils.dip2px(3f))
                            .setSolidColor(getColor(R.color.color_FFF7F1))
                            .intoBackground();
                    mReplyRootSLL.setVisibility(View.GONE);
                    mUnReplyRootSLL.setVisibility(View.VISIBLE);
                    mUnReplyRootSLL.getShapeDrawableBuilder()
                            .setRadius(DisplayUtils.dip2px(3f))
                            .setSolidColor(getColor(R.color.color_FFF5EE))
                            .intoBackground();

                    break;
            }

            mTypeTV.setText(item.getType());

            mTimeTV.setText(DateUtil.getDateStr(item.getCreateTime()));

            if (item.isShowMore()) {
                mHistoryMoreRoot.setVisibility(View.VISIBLE);
                // Empty feedback text hides its view instead of showing a blank line.
                if (!TextUtils.isEmpty(item.getContent())) {
                    mContentTV.setVisibility(View.VISIBLE);
                    mContentTV.setText(item.getContent());
                } else {
                    mContentTV.setVisibility(View.GONE);
                }
                if (item.getPicture().size() > 0) {
                    mImgRV.setVisibility(View.VISIBLE);
                    mImgAdapter = new FeedbackHistoryImgAdapter(getContext());
                    // Tapping a picture opens a preview of this entry's full picture list,
                    // starting at the tapped index.
                    mImgAdapter.setOnItemClickListener((recyclerView, itemView, imagePosition) -> ImagePreviewActivity.start(getContext(), item.getPicture(), imagePosition));
                    mImgAdapter.setData(item.getPicture());
                    mImgRV.setAdapter(mImgAdapter);
                } else {
                    mImgRV.setVisibility(View.GONE);
                }

            } else {
                // Collapsed entries hide the whole detail area; its child views keep whatever
                // state they were last bound with.
                mHistoryMoreRoot.setVisibility(View.GONE);
            }

        }
    }
}

/*
 * Renders each search result as a type label plus the name, with the first match of the keyword
 * set on the result drawn in a highlight colour.
 */
package com.tortano.ui.view.business.search;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;

public final class SearchResultAdapter extends AppAdapter<SearchResultBean> {
    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final AppCompatTextView mType;
        private final AppCompatTextView mContent;
        private final View mLineV;

        private ViewHolder() {
            super(R.layout.zn_item_search_result);

            mType = findViewById(R.id.type_tv);
            mContent = findViewById(R.id.content_tv);
            mLineV = findViewById(R.id.line_v);
        }

        @Override
        public void onBindView(int position) {
            SearchResultBean item = getItem(position);

            mType.setText(item.getType());
            //查找关键字
            int startIndex = item.getName().indexOf(item.getKeyword());
            int endIndex = startIndex + item.getKeyword().length();
            // With no match, endIndex is computed but not used, and the plain name is shown.
            if (startIndex != -1) {
                //不为-1,说明字符串中包含关键字
                //设置部分改变颜色
                SpannableStringBuilder builder = new SpannableStringBuilder(item.getName());

                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour to exactly startIndex up to endIndex,
                // without stretching it to text inserted at either edge.
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_EA4335)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mContent.setText(builder);
            } else {
                mContent.setText(item.getName());
            }
        }
    }
}

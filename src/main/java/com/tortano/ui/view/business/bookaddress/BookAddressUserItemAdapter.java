/*
 * Inner adapter that shows one member per row: a round avatar, the name, a sex icon, the
 * department and a role tag. BookAddressUserAdapter creates one per section and attaches the row
 * and call-button click listeners. Each bind sets or resets the icon's visibility and the tag's
 * style, because rows are reused for other members.
 */
package com.tortano.ui.view.business.bookaddress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;

/**
 * 通讯组目录
 */
public final class BookAddressUserItemAdapter extends AppAdapter<BookAddressUserBean> {
    public BookAddressUserItemAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; there is one row type.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private final AppCompatImageView mAvatarIV;
        private final AppCompatTextView mNameTV;
        private final AppCompatImageView mSexIV;
        private final AppCompatTextView mRoleTV;
        private final AppCompatTextView mDeptTV;
        private final AppCompatImageView mCallPhoneIV;

        private ViewHolder() {
            // The layout must contain call_phone_iv, since the outer adapter attaches a child
            // click listener to that id.
            super(R.layout.zn_item_book_address_user_item);
            mAvatarIV = itemView.findViewById(R.id.avatar_iv);
            mNameTV = itemView.findViewById(R.id.name_tv);
            mSexIV = itemView.findViewById(R.id.sex_iv);
            mRoleTV = itemView.findViewById(R.id.role_tv);
            mDeptTV = itemView.findViewById(R.id.dept_tv);
            mCallPhoneIV = itemView.findViewById(R.id.call_phone_iv);
        }

        @Override
        public void onBindView(final int position) {
            BookAddressUserBean user = getItem(position);
            // 头像
            GlideApp.with(getContext()).load(user.getAvatar())
                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                    .into(mAvatarIV);
            mNameTV.setText(user.getRealName());
            // 1：男；2：女
            mSexIV.setVisibility(View.VISIBLE);
            // An empty sex, for example, falls to the last branch and hides the icon.
            if ("1".equals(user.getSex())) {
                mSexIV.setImageResource(R.drawable.zn_ic_tag_men_2);
            } else if ("2".equals(user.getSex())) {
                mSexIV.setImageResource(R.drawable.zn_ic_tag_women_2);
            } else {
                mSexIV.setVisibility(View.GONE);
            }
            mDeptTV.setText(user.getDepart());
            // 按角色类型设置标签样式
            mRoleTV.setVisibility(View.VISIBLE);
            mRoleTV.setText(user.getRole());
            // Role type "1" uses one tag style, "2" another, and any other value, including an
            // empty one, uses a plain dark text with no background.
            if ("1".equals(user.getRoleType())) {
                mRoleTV.setBackgroundResource(R.drawable.bg_round_50_10bb9e4a);
                mRoleTV.setTextColor(getColor(R.color.color_BB9E4A));
            } else if ("2".equals(user.getRoleType())) {
                mRoleTV.setBackgroundResource(R.drawable.bg_round_50_103cb58c);
                mRoleTV.setTextColor(getColor(R.color.color_3CB58C));
            } else {
                // Clearing the background removes a tag style left on a reused row.
                mRoleTV.setBackground(null);
                mRoleTV.setTextColor(getColor(R.color.color_333333));
            }
        }
    }
}

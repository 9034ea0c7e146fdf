/*
 * Shows the address-book group screen: an optional "my card" header above a list of groups. A pull
 * to refresh or a call to getNewData asks the presenter for the groups, and the result arrives in
 * getBookAddressGroupSuccess, which fills the header and the adapter. Tapping the header, or a
 * group that has a redirect, opens it through openApp. A group without a redirect opens
 * BookAddressUsersActivity with its id and name.
 */
package com.tortano.ui.view.business.bookaddress;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.tortano.R;
import com.tortano.app.AbsCheckTokenFragment;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.controller.IBookAddressContract;
import com.tortano.ui.controller.impl.BookAddressContractImpl;
import com.tortano.ui.view.MainActivity;
import com.tortano.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 通讯录组
 */
public final class BookAddressFragment extends AbsCheckTokenFragment<MainActivity>
        implements BaseAdapter.OnItemClickListener, IBookAddressContract.IView {

    /**
     * Created and registered in addPresenters; getNewData calls bookAddressGroup on it, so it must
     * exist before the first refresh.
     */
    private IBookAddressContract.Presenter mContract;
    private CardView mMyCardCV;
    private AppCompatImageView mAvatarIV;
    private AppCompatTextView mNameTV;
    private WrapRecyclerView mGroupRV;
    private AppAdapter<ModuleBean> mGroupAdapter;
    /**
     * Card from the last successful load, or null when the response had none; onClick checks it
     * before use.
     */
    private BookAddressGroupUserBean mUserBean;


    @Override
    protected void addPresenters() {
        super.addPresenters();
        // Assigns the field and registers the same instance, so the presenter the base class
        // manages is the one getNewData calls.
        addToPresenters(mContract = new BookAddressContractImpl());
    }

    @Override
    protected int getLayoutId() {
        // mIsLarge chooses the layout here, and initData checks the same flag to choose the
        // adapter, so row layouts match the screen layout.
        return mIsLarge ? R.layout.zn_fragment_book_address_large : R.layout.zn_fragment_book_address;
    }

    @Override
    protected void initData() {
        // Uses mGroupRV, which initView looks up, so the view lookups must run before this.
        if (mIsLarge) {
            mGroupAdapter = new BookAddressGroupLargeAdapter(getAttachActivity());
        } else {
            mGroupAdapter = new BookAddressGroupAdapter(getAttachActivity());
        }
        mGroupAdapter.setOnItemClickListener(this);
        mGroupRV.setAdapter(mGroupAdapter);
    }

    @Override
    protected void initView() {
        // Pull-to-refresh only: the group list has no paging here, and onRefresh reloads it
        // through getNewData.
        setRefreshLayout(findViewById(R.id.SmartRefreshLayout));
        isNeedRefresh(true);
        isNeedLoadMore(false);
        super.initView();
        mMyCardCV = findViewById(R.id.my_card_cv);
        mAvatarIV = findViewById(R.id.avatar_iv);
        mNameTV = findViewById(R.id.name_tv);
        mGroupRV = findViewById(R.id.group_rv);
        // Taps on the card header go to onClick below.
        setOnClickListener(R.id.my_card_cv);
    }

    @Override
    public void getBookAddressGroupSuccess(BookAddressGroupBean data) {
        // 我的名片
        mUserBean = data.getMyCardBean();
        // A response without my_card hides the header and leaves mUserBean null, so later taps on
        // it are ignored.
        if (mUserBean != null) {
            mMyCardCV.setVisibility(View.VISIBLE);
            // Shows the default avatar while loading and on failure; the image is centre-cropped
            // and then cut to a circle.
            GlideApp.with(getAttachActivity())
                    .load(data.getMyCardBean().getAvatar())
                    .error(R.drawable.zn_ic_avatar_n)
                    .placeholder(R.drawable.zn_ic_avatar_n)
                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                    .into(mAvatarIV);
            mNameTV.setText(data.getMyCardBean().getRealName());
        } else {
            mMyCardCV.setVisibility(View.GONE);
        }
        // getList never returns null, so a response with no list clears the adapter to an empty
        // list.
        mGroupAdapter.setData(data.getList());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.my_card_cv && mUserBean != null) {
            // The card becomes a ModuleBean built from its real name and url.
            openApp(mUserBean.getModuleBean());
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        ModuleBean bean = mGroupAdapter.getItem(position);
        // A null or empty redirect means the group is a member list; anything else is handed to
        // openApp as a module.
        if (TextUtils.isEmpty(bean.getRedirect())) {
            BookAddressUsersActivity.start(getAttachActivity(), bean.getId(), bean.getName());
        } else {
            openApp(bean);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        getNewData();
    }

    @Override
    protected void getNewData() {
        // Runs the base refresh handling first, then requests the groups again.
        super.getNewData();
        mContract.bookAddressGroup();
    }
}

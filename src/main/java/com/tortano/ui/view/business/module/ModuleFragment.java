/*
 * Shows the modules screen in two columns: the user's own ordered list of modules, and a list of
 * categories whose apps fill a detail list. initData builds either the normal or the large family
 * of adapters, and every later step branches on mIsLarge to use the right one. The presenter's
 * result arrives in getAllModuleSuccess, which marks added apps, fills the lists and selects a
 * category. The edit button turns on sort mode, where taps add or remove modules and rows can be
 * dragged. The done button sends the new list back through the presenter, while a refresh drops
 * the edit without sending it.
 */
package com.tortano.ui.view.business.module;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tortano.R;
import com.tortano.app.AbsCheckTokenFragment;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.controller.IModuleContract;
import com.tortano.ui.controller.impl.ModuleContractImpl;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.business.search.SearchActivity;
import com.tortano.widget.layout.WrapRecyclerView;
import com.tortano.widget.layout.recycler.SimpleItemTouchHelperCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.Objects;

public final class ModuleFragment
        extends AbsCheckTokenFragment<MainActivity>
        implements
        ModuleSortAdapter.OnSortItemClick,
        BaseAdapter.OnItemClickListener,
        IModuleContract.IView,
        ModuleSortLargeAdapter.OnSortItemClick {
    /**
     * The three lists are the user's ordered modules, the category column, and the apps of the
     * selected category.
     */
    private WrapRecyclerView mSortRV;
    private WrapRecyclerView mTypeRV;
    private WrapRecyclerView mDetailRV;

    /**
     * Built in initData as either the normal or the large variant; both are used through
     * AppAdapter, so later code need not branch for them.
     */
    private AppAdapter<AllModuleCateBean> mTypeAdapter;
    private AppAdapter<ModuleBean> mDetailAdapter;

    private LinearLayout mEditLL;
    private AppCompatTextView mDoneTV;
    private AppCompatTextView mEmptySortTV;

    /**
     * True while the page is in edit mode, where taps add or remove modules instead of opening
     * them, rows can be dragged, and pull-to-refresh is off.
     */
    private boolean mIsSort = false;
    private SimpleItemTouchHelperCallback mHelpCallBack;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * initData creates only one of these two, chosen by mIsLarge, so every later use branches on
     * mIsLarge and mIsLarge must keep the value it had when initData ran.
     */
    private ModuleSortAdapter mSortAdapter;
    private ModuleSortLargeAdapter mSortLargeAdapter;
    private IModuleContract.Presenter mModuleContract;
    /**
     * Holds the latest response and stays null until getAllModuleSuccess first runs; the click
     * handlers read and change its lists and flags in place.
     */
    private AllModuleBean mAllModuleBean;

    @Override
    protected int getLayoutId() {
        // The large flag picks both this layout and the adapter family in initData, and initView
        // looks up the same view ids in either layout.
        if (mIsLarge){
            return R.layout.zn_fragment_module_large;
        }
        return R.layout.zn_fragment_module;
    }

    @Override
    protected void addPresenters() {
        super.addPresenters();
        // Kept in a field as well as registered, because getNewData and the done button call it
        // directly.
        addToPresenters(mModuleContract = new ModuleContractImpl());
    }

    @Override
    protected void initView() {
        SmartRefreshLayout layout = findViewById(R.id.SmartRefreshLayout);
        setRefreshLayout(layout);
        isNeedRefresh(true);
        isNeedLoadMore(false);
        super.initView();
        mEditLL = findViewById(R.id.fragment_edit_ll);
        mDoneTV = findViewById(R.id.fragment_done_tv);
        mSortRV = findViewById(R.id.fragment_module_sort_rv);
        mEmptySortTV = findViewById(R.id.empty_module_tv);
        mTypeRV = findViewById(R.id.fragment_module_type_rv);
        mDetailRV = findViewById(R.id.fragment_module_detail_rv);
        // Both buttons go to onClick, which tells them apart by view id.
        setOnClickListener(R.id.fragment_edit_ll, R.id.fragment_done_tv);
    }

    @Override
    protected void initData() {

        if (mIsLarge){
            mSortLargeAdapter = new ModuleSortLargeAdapter(getContext());
            mTypeAdapter = new ModuleTypeLargeAdapter(getContext());
            mDetailAdapter = new ModuleDetailLargeAdapter(getContext());
        }else {
            mSortAdapter = new ModuleSortAdapter(getContext());
            mTypeAdapter = new ModuleTypeAdapter(getContext());
            mDetailAdapter = new ModuleDetailAdapter(getContext());
        }
        mTypeAdapter.setOnItemClickListener(this);
        mDetailAdapter.setOnItemClickListener(this);
        mTypeRV.setAdapter(mTypeAdapter);
        mDetailRV.setAdapter(mDetailAdapter);
        if (mIsLarge){

            // Stable ids must be set before the adapter is attached, because RecyclerView refuses
            // the change once the adapter has observers.
            mSortLargeAdapter.setHasStableIds(true);
            mSortRV.setAdapter(mSortLargeAdapter);
            // The callback wraps the sort adapter, so drags and swipes on the sort list reach its
            // onItemMove and onItemDismiss and change its data list directly.
            mHelpCallBack = new SimpleItemTouchHelperCallback(mSortLargeAdapter);
            if (mItemTouchHelper == null) {
                mItemTouchHelper = new ItemTouchHelper(mHelpCallBack);
            }
            mItemTouchHelper.attachToRecyclerView(mSortRV);
            mSortLargeAdapter.setOnSortItemClickListener(this);
        }else {

            mSortAdapter.setHasStableIds(true);
            mSortRV.setAdapter(mSortAdapter);
            mHelpCallBack = new SimpleItemTouchHelperCallback(mSortAdapter);
            if (mItemTouchHelper == null) {
                mItemTouchHelper = new ItemTouchHelper(mHelpCallBack);
            }
            mItemTouchHelper.attachToRecyclerView(mSortRV);
            mSortAdapter.setOnSortItemClickListener(this);
        }

    }

    @Override
    public void getAllModuleSuccess(AllModuleBean allModuleBean) {
        this.mAllModuleBean = allModuleBean;
        // Every module in the user's list is flagged added, and so is every app in any category
        // with the same id, so the detail list shows the same state; requireNonNull throws if a
        // category key maps to null.
        for (ModuleBean sortBean : allModuleBean.getModuleList()) {
            sortBean.setAdded(true);
            for (String key : this.mAllModuleBean.getAppList().keySet()) {
                for (ModuleBean value : Objects.requireNonNull(this.mAllModuleBean.getAppList().get(key))) {
                    if (sortBean.getId().equals(value.getId())) {
                        value.setAdded(true);
                    }
                }
            }
        }
        if (mIsLarge){
            mSortLargeAdapter.setData(mAllModuleBean.getModuleList());
        }else {
            mSortAdapter.setData(mAllModuleBean.getModuleList());
        }

        // The last category whose select flag is set wins, because the loop does not stop at the
        // first match; with flags set at 1 and 3 the result is 3, and with none set index 0 is
        // used.
        if (allModuleBean.getCateList().size() > 0) {
            int selectTypePosition = -1;
            for (int i = 0; i < mAllModuleBean.getCateList().size(); i++) {
                if (mAllModuleBean.getCateList().get(i).isSelect()) {
                    selectTypePosition = i;
                }
            }
            if (selectTypePosition == -1) {
                selectTypePosition = 0;
            }
            mTypeAdapter.setData(mAllModuleBean.getCateList());
            // Reuses the category click path with a null item view, which marks that category as
            // selected and loads its apps into the detail list.
            onItemClick(mTypeRV, null, selectTypePosition);
        }

        // The empty hint shows only when the user's list holds no modules.
        if (mIsLarge){
            if (mSortLargeAdapter.getCount() > 0) {
                mEmptySortTV.setVisibility(View.GONE);
            } else {
                mEmptySortTV.setVisibility(View.VISIBLE);
            }
        }else {

            if (mSortAdapter.getCount() > 0) {
                mEmptySortTV.setVisibility(View.GONE);
            } else {
                mEmptySortTV.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onRightClick(View view) {
        SearchActivity.start(getAttachActivity());
    }

    @Override
    public void onClick(View view) {
        // The edit button turns sort mode on, the done button turns it off, and any other id is
        // ignored.
        if (view.getId() ==R.id.fragment_edit_ll || view.getId() == R.id.fragment_done_tv){
            if (view.getId() == R.id.fragment_edit_ll) {
                mIsSort = true;
            }
            if (view.getId() == R.id.fragment_done_tv) {
                mIsSort = false;
            }
            // Dragging, the badges of both adapters and pull-to-refresh are switched together, so
            // the list cannot reload in the middle of an edit.
            mHelpCallBack.setMoveEnable(mIsSort);
            if (mIsLarge){
                mSortLargeAdapter.setSort(mIsSort);
            }else {

                mSortAdapter.setSort(mIsSort);
            }
            mDetailAdapter.setSort(mIsSort);
            mRefreshLayout.setEnableRefresh(!mIsSort);
            if (mIsSort) {
                mEditLL.setVisibility(View.GONE);
                mDoneTV.setVisibility(View.VISIBLE);
            } else {
                mEditLL.setVisibility(View.VISIBLE);
                mDoneTV.setVisibility(View.GONE);
                // Leaving edit mode is the only place where the changed order and membership are
                // sent, as the adapter's current list, through the presenter.
                if (mIsLarge){
                    mModuleContract.updateModuleSort(mSortLargeAdapter.getData());
                }else {
                    mModuleContract.updateModuleSort(mSortAdapter.getData());
                }
            }

            if (mIsLarge){
                if (mSortLargeAdapter.getCount() > 0) {
                    mEmptySortTV.setVisibility(View.GONE);
                } else {
                    mEmptySortTV.setVisibility(View.VISIBLE);
                }
            }else {
                if (mSortAdapter.getCount() > 0) {
                    mEmptySortTV.setVisibility(View.GONE);
                } else {
                    mEmptySortTV.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    @Override
    public void onSortItemClick(ModuleBean model) {
        // In edit mode a tap removes the module: every app with the same id in any category loses
        // its added flag, so its add badge comes back, and then the item leaves the sort list.
        // Outside edit mode the tap opens the app.
        if (mIsSort) {
            for (String key : mAllModuleBean.getAppList().keySet()) {
                for (ModuleBean value : Objects.requireNonNull(mAllModuleBean.getAppList().get(key))) {
                    if (value.getId().equals(model.getId())) {
                        value.setAdded(false);
                    }
                }
            }
            mDetailAdapter.notifyDataSetChanged();
            if (mIsLarge){
                mSortLargeAdapter.removeItem(model);
            }else {

                mSortAdapter.removeItem(model);
            }
        } else {
            openApp(model);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        switch (recyclerView.getId()) {
            // Only one category stays selected, and the detail list gets the apps stored under
            // that category's id; Map.get returns null when the map has no such key.
            case R.id.fragment_module_type_rv:
                for (AllModuleCateBean cateBean : mAllModuleBean.getCateList()) {
                    cateBean.setSelect(false);
                }
                mAllModuleBean.getCateList().get(position).setSelect(true);
                mTypeAdapter.notifyDataSetChanged();
                mDetailAdapter.setData(mAllModuleBean.getAppList().get(
                        mAllModuleBean.getCateList().get(position).getId()));
                break;
            case R.id.fragment_module_detail_rv:
                // Outside edit mode a tap opens the app at that position.
                if (!mIsSort) {
                    openApp(mDetailAdapter.getData().get(position));
                    return;
                }
                ModuleBean detailBean = mDetailAdapter.getItem(position);
                // Taps on apps that are already added do nothing, so the same module is never
                // added twice.
                if (!detailBean.isAdded()) {
                    // only mark the module as added when the sort list still has room for it
                    boolean hasRoom = mIsLarge
                            ? mSortLargeAdapter.getData().size() < 9
                            : mSortAdapter.getData().size() < 19;
                    if (hasRoom) {
                        for (String key : mAllModuleBean.getAppList().keySet()) {
                            for (ModuleBean value : Objects.requireNonNull(mAllModuleBean.getAppList().get(key))) {
                                if (value.getId().equals(detailBean.getId())) {
                                    value.setAdded(true);
                                }
                            }
                        }
                    }
                    // The cap is 9 modules in the large layout and 19 otherwise: with 8 in the
                    // large list a tap adds the ninth, and the next tap only shows the limit
                    // message.
                    if (mIsLarge){
                        if (mSortLargeAdapter.getData().size() < 9) {
                            detailBean.setAdded(true);
                            mSortLargeAdapter.addItem(detailBean);
                            mSortLargeAdapter.notifyDataSetChanged();
                            mDetailAdapter.notifyItemChanged(position);
                        } else {
                            toast(R.string.module_size_max_9);
                        }

                    }else {

                        if (mSortAdapter.getData().size() < 19) {
                            detailBean.setAdded(true);
                            mSortAdapter.addItem(detailBean);
                            mSortAdapter.notifyDataSetChanged();
                            mDetailAdapter.notifyItemChanged(position);
                        } else {
                            toast(R.string.module_size_max);
                        }
                    }

                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        getNewData();
    }

    @Override
    protected void getNewData() {
        super.getNewData();
        // Any unfinished edit is reset to normal mode without sending the changed order.
        // mHelpCallBack must already exist, so this needs initData to have run first.
        mEditLL.setVisibility(View.VISIBLE);
        mDoneTV.setVisibility(View.GONE);
        mIsSort = false;
        if (mIsLarge){
            mSortLargeAdapter.setSort(mIsSort);
        }else {
            mSortAdapter.setSort(mIsSort);
        }
        mDetailAdapter.setSort(mIsSort);
        mHelpCallBack.setMoveEnable(mIsSort);
        mModuleContract.getAllModule();
    }
}

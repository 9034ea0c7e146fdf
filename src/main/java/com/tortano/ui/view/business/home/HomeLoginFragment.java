/*
 * Shows a home dashboard after login, with a weather and location header, message badge,
 * quick-menu popup, app shortcuts, to-dos, image and app banners, fixed content cards,
 * notifications, news and tabbed "find" content. initView binds the views and initData builds the
 * adapters, picking large or normal adapter classes by mIsLarge. getNewData sends one request per
 * section to the IHomeContract presenter, and the matching getXSuccess view callbacks fill each
 * section and hide it when its list is empty. Clicks from views, banners and list items end in
 * openApp with a ModuleBean, and the "find" tab selection is kept in a field shared by the tab
 * listener, the footer and the item callback.
 */
package com.tortano.ui.view.business.home;

import android.graphics.Typeface;
import android.location.Address;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tortano.Banner;
import com.tortano.IndicatorView;
import com.tortano.R;
import com.tortano.app.AbsCheckTokenFragment;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;
import com.tortano.manager.AddressManager;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.controller.IHomeContract;
import com.tortano.ui.controller.impl.HomeContractImpl;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.business.news.NewsItemAdapter;
import com.tortano.ui.view.business.news.NewsItemBean;
import com.tortano.ui.view.business.news.NewsItemLargeAdapter;
import com.tortano.ui.view.business.search.SearchActivity;
import com.tortano.ui.view.image.ImageBannerAdapter;
import com.tortano.util.ListUtils;
import com.tortano.util.ResourcesUtil;
import com.tortano.widget.layout.RatioFrameLayout;
import com.tortano.widget.layout.WrapRecyclerView;
import com.tortano.widget.layout.recycler.GridDividerItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the contract view for the presenter and as the single item-click listener for every
 * RecyclerView adapter; onItemClick tells them apart by the RecyclerView id.
 */
public final class HomeLoginFragment extends AbsCheckTokenFragment<MainActivity> implements IHomeContract.IView, BaseAdapter.OnItemClickListener {

    /**
     * mLocationTV shows the locality from the first geocoded address, and mTermTV shows the week
     * text from the weather result.
     */
    private AppCompatTextView mLocationTV,mTermTV;

    private AppCompatTextView mWeatherTV;

    /**
     * Shown only when location permission is missing, in place of temperature and weather; a tap
     * asks AddressManager for the location again.
     */
    private AppCompatTextView mNoPermissionTV;

    private AppCompatTextView mTemperature;

    /**
     * Unread-count badge; it stays INVISIBLE rather than GONE when the total is empty or "0", so
     * the header layout does not shift.
     */
    private AppCompatTextView mMessageCountTV;

    private AppCompatImageView mAddIV;

    /**
     * 常用应用
     */

    private AppAdapter<ModuleBean> mFixedAppAdapter;
    /**
     * Grid of fixed app shortcuts; its id R.id.app_fixed_rv is how onItemClick recognises taps
     * from it.
     */
    private WrapRecyclerView mFixedAppRV;

    /**
     * 待办
     */
    private LinearLayout mTodoLL;
    private AppAdapter<TodoBean> mTodoAdapter;
    private WrapRecyclerView mTodoRV;

    private CardView mImgCV;
    /**
     * banner广告图
     */
    private Banner mHomeImageBanner;
    /**
     * Holds the image banner ModuleBeans; a click is matched back to its entry through the tag on
     * the banner image.
     */
    private ImageBannerAdapter mImgBannerAdapter;
    private IndicatorView mImgBannerIndicatorV;

    /**
     * 应用列表
     */
    private WrapRecyclerView mBannerRV;
    /**
     * Used only in the large layout, where apps are shown as a flat grid in mBannerRV instead of
     * the paged mAppBanner.
     */
    private BannerAppLargeAdapter mBannerAppAdapter;

    private LinearLayout mAppBannerLL;
    private Banner mAppBanner;
    /**
     * Used only in the normal layout; it takes pages of apps (a list of lists) and reports clicks
     * through its own child-item listener.
     */
    private BannerAppAdapter mAppBannerAdapter;
    private IndicatorView mAppBannerIndicatorV;

    /**
     * 固定内容
     */
    private WrapRecyclerView mFixedContentRV;
    private AppAdapter<FixedContentItemBean> mFixedContentAdapter;

    /********************* app固定内容 左右 start *************************/
    private LinearLayout mFixedBottomRootLL;

    private RatioFrameLayout mFixedBottomLeftRootRFL;
    private AppCompatImageView mFixedBottomLeftIV;
    private AppCompatTextView mFixedBottomLeftTitleTV;
    private AppCompatTextView mFixedBottomLeftContentTV;
    /**
     * Set from the first "left" bottom entry in getHomeFixedContentSuccess and null when there is
     * none, so a tap on the left card does nothing while it is null.
     */
    private FixedContentItemBean mLeftContentBean;

    private CardView mFixedBottomRightTopRootCV;
    private AppCompatImageView mFixedBottomRightTopIV;
    private AppCompatTextView mFixedBottomRightTopTitleTV;
    private AppCompatTextView mFixedBottomRightTopContentTV;
    /**
     * First "right" bottom entry, or null when the right list is empty.
     */
    private FixedContentItemBean mRightTopContentBean;

    private CardView mFixedBottomRightBottomRootCV;
    private AppCompatImageView mFixedBottomRightBottomIV;
    private AppCompatTextView mFixedBottomRightBottomTitleTV;
    private AppCompatTextView mFixedBottomRightBottomContentTV;
    /**
     * Second "right" bottom entry, or null when the right list has fewer than two items.
     */
    private FixedContentItemBean mRightBottomContentBean;
    /********************* app固定内容 左右 end *************************/

    /**
     * 通知
     */
    private LinearLayout mNotificationRootLL;
    private AppAdapter<NewsItemBean> mNotificationAdapter;
    private WrapRecyclerView mNotificationRV;
    private String mNotificationUrl;

    /**
     * 新闻
     */
    private LinearLayout mNewsRootLL;
    private AppAdapter<NewsItemBean> mNewsAdapter;
    private WrapRecyclerView mNewsRV;
    private String mNewsUrl;

    /**
     * 发现
     */
    private LinearLayout mFindRootLL;
    private AppAdapter<NewsItemBean> mFindAdapter;
    private WrapRecyclerView mFindRV;
    private TabLayout mFindTabTL;
    /**
     * Footer inflated once and attached to mFindRV only while the selected tab's result has a
     * non-empty "more" URL.
     */
    private View mFindFooterView;
    /**
     * "More" URL of the latest find-tab result; the footer click opens it under the selected tab's
     * name.
     */
    private String mFindMoreUrl;

    /**
     * Registered with the AddressManager singleton each time a location is requested, and removed
     * in onDestroy.
     */
    private AddressManager.OnLocationListener mLocationListener;

    /**
     * Null until the first message result arrives, so the message icon does nothing before then.
     */
    private MessageBean mMessageBean;

    private LinearLayout mWeatherLL;

    /**
     * Created empty in initData and replaced wholesale by getMenuListSuccess; the add button opens
     * the popup only when it holds entries.
     */
    private List<ModuleBean> mMenuList;

    private IHomeContract.Presenter mHomeContract;
    private boolean mHasRequestLocation = false;


    /**
     * Tab last selected or reselected in the find TabLayout. getFindTabsSuccess uses it to restore
     * the selection after tabs are rebuilt, and the footer click and item callback read its name.
     */
    private FindTabsItemBean mFindSelectTabBean;

    @Override
    protected int getLayoutId() {
        // Two layouts share the same view ids, so initView and the callbacks work unchanged with
        // either.
        if (mIsLarge) {
            return R.layout.zn_fragment_home_login_large;
        } else {
            return R.layout.zn_fragment_home_login;
        }
    }

    @Override
    protected void addPresenters() {
        super.addPresenters();
        // The presenter is created here and added to the presenter list, so it exists before
        // initData and getNewData use mHomeContract.
        mHomeContract = new HomeContractImpl();
        addToPresenters(mHomeContract);
    }

    @Override
    protected void initView() {
        // Pull-to-refresh is turned on and load-more off before super.initView() runs; a pull ends
        // in onRefresh, which reloads every section.
        setRefreshLayout(findViewById(R.id.SmartRefreshLayout));
        isNeedRefresh(true);
        isNeedLoadMore(false);
        super.initView();

        mWeatherLL = findViewById(R.id.weather_ll);
        mTemperature = findViewById(R.id.temperature_tv);
        mTermTV = findViewById(R.id.term_tv);
        mLocationTV = findViewById(R.id.location_tv);
        mWeatherTV = findViewById(R.id.weather_tv);
        mNoPermissionTV = findViewById(R.id.no_permission_tv);
        mMessageCountTV = findViewById(R.id.message_count_tv);
        mAddIV = findViewById(R.id.add_iv);
        mFixedAppRV = findViewById(R.id.app_fixed_rv);
        mTodoLL = findViewById(R.id.fixed_todo_ll);
        mTodoRV = findViewById(R.id.fixed_todo_rv);
        mImgCV = findViewById(R.id.img_banner_cv);
        mHomeImageBanner = findViewById(R.id.img_banner);
        mImgBannerIndicatorV = findViewById(R.id.img_IndicatorView);

        mBannerRV = findViewById(R.id.app_banner_rv);
        mAppBannerLL = findViewById(R.id.app_banner_ll);
        mAppBanner = findViewById(R.id.app_banner);
        // 取消自动轮播
        mAppBanner.setAutoPlay(false);
        mAppBannerIndicatorV = findViewById(R.id.app_IndicatorView);

        mFixedContentRV = findViewById(R.id.fixed_content_rv);

        mFixedBottomRootLL = findViewById(R.id.app_bottom_root_ll);

        mFixedBottomLeftRootRFL = findViewById(R.id.app_bottom_left_root_rfl);
        mFixedBottomLeftIV = findViewById(R.id.app_bottom_left_iv);
        mFixedBottomLeftTitleTV = findViewById(R.id.app_bottom_left_title_tv);
        mFixedBottomLeftContentTV = findViewById(R.id.app_bottom_left_content_tv);

        mFixedBottomRightTopRootCV = findViewById(R.id.app_bottom_right_top_root_cv);
        mFixedBottomRightTopIV = findViewById(R.id.app_bottom_right_top_iv);
        mFixedBottomRightTopTitleTV = findViewById(R.id.app_bottom_right_top_title_tv);
        mFixedBottomRightTopContentTV = findViewById(R.id.app_bottom_right_top_content_tv);

        mFixedBottomRightBottomRootCV = findViewById(R.id.app_bottom_right_bottom_root_cv);
        mFixedBottomRightBottomIV = findViewById(R.id.app_bottom_right_bottom_iv);
        mFixedBottomRightBottomTitleTV = findViewById(R.id.app_bottom_right_bottom_title_tv);
        mFixedBottomRightBottomContentTV = findViewById(R.id.app_bottom_right_bottom_content_tv);

        mNotificationRootLL = findViewById(R.id.notification_root_ll);
        mNotificationRV = findViewById(R.id.notification_rv);

        mNewsRootLL = findViewById(R.id.news_root_ll);
        mNewsRV = findViewById(R.id.news_rv);

        mFindRootLL = findViewById(R.id.find_root_ll);
        mFindTabTL = findViewById(R.id.find_tab);
        mFindRV = findViewById(R.id.find_rv);
        // Inflated with attachToRoot false so it is not added to mFindRV yet;
        // getFindTabsItemSuccess adds or removes it as a footer.
        mFindFooterView = LayoutInflater.from(getContext()).inflate(R.layout.zn_item_home_find_foot, mFindRV, false);

        mTermTV.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);


        // The footer has no fixed id, so it is registered by reference and onClick matches it with
        // v == mFindFooterView.
        setOnClickListener(mFindFooterView);
        setOnClickListener(R.id.message_iv, R.id.add_iv, R.id.search_ll
                , R.id.app_bottom_left_root_rfl, R.id.app_bottom_right_top_root_cv, R.id.app_bottom_right_bottom_root_cv
                , R.id.notification_more_tv, R.id.news_more_tv, R.id.no_permission_tv);
    }

    @Override
    protected void initData() {
        mMenuList = new ArrayList<>();
        // Takes the first address: its locality becomes the location label, and its admin area
        // plus locality are passed to the presenter to fetch weather.
        mLocationListener = new AddressManager.OnLocationListener() {
            @Override
            public void getAddress(List<Address> addressList) {
//              只在页面处于前台时更新
                if (!HomeLoginFragment.this.isResumed()) {
                    return;
                }
                mLocationTV.setText(addressList.get(0).getLocality());
                mHomeContract.getWeather(addressList.get(0).getAdminArea(), addressList.get(0).getLocality());
            }
        };

        // The large branch shows the flat app grid (mBannerRV) and hides the paged app banner; the
        // normal branch does the reverse, so only one app section is ever visible.
        if (mIsLarge) {
            mFixedAppAdapter = new FixedAppLargeAdapter(getAttachActivity());
            mTodoAdapter = new TodoLargeAdapter(getAttachActivity());
            mFixedContentAdapter = new FixedContentLargeAdapter(getAttachActivity());
            mNotificationAdapter = new NotificationLargeAdapter(getAttachActivity());
            mNewsAdapter = new NewsItemLargeAdapter(getAttachActivity());
            mFindAdapter = new FindLargeAdapter(getAttachActivity());

            mBannerRV.setVisibility(View.VISIBLE);
            mAppBannerLL.setVisibility(View.GONE);

            mBannerAppAdapter = new BannerAppLargeAdapter(getAttachActivity());
            mBannerAppAdapter.setOnItemClickListener(this);
            // Adds 13 dp spacing between grid cells of the large app list; dp2px turns it into
            // pixels for the current screen density.
            GridDividerItemDecoration spaceItemDecoration = new GridDividerItemDecoration(getContext(), SmartUtil.dp2px(13), false);
            mBannerRV.addItemDecoration(spaceItemDecoration);

            mBannerRV.setAdapter(mBannerAppAdapter);
        } else {
            mFixedAppAdapter = new FixedAppAdapter(getAttachActivity());
            mTodoAdapter = new TodoAdapter(getAttachActivity());
            mFixedContentAdapter = new FixedContentAdapter(getAttachActivity());
            mNotificationAdapter = new NotificationAdapter(getAttachActivity());
            mNewsAdapter = new NewsItemAdapter(getAttachActivity());
            mFindAdapter = new FindAdapter(getAttachActivity());

            mBannerRV.setVisibility(View.GONE);
            mAppBannerLL.setVisibility(View.VISIBLE);

            // Small round dots spaced 5 apart, with the selected dot drawn wider (ratio 3 against
            // 1), all in the primary colour.
            mAppBannerIndicatorV.setIndicatorRatio(1).setIndicatorRadius(3).setIndicatorSpacing(5)
                    .setIndicatorSelectedRatio(3).setIndicatorSelectedRadius(3)
                    .setIndicatorColor(ResourcesUtil.getColor(R.color.colorPrimary)).setIndicatorSelectorColor(ResourcesUtil.getColor(R.color.colorPrimary));

            mAppBannerAdapter = new BannerAppAdapter();
            // The "更多服务" entry appended by getHomeAppSuccess opens the module screen through
            // MainActivity only when its URL is empty; with a URL it goes through openApp like any
            // other app.
            mAppBannerAdapter.setOnChildItemClickListener(new BannerAppAdapter.OnChildItemClickListener() {

                @Override
                public void onChildItemClick(HomeAppBean bean) {
                    if ("更多服务".equals(bean.getName()) && TextUtils.isEmpty(bean.getUrl())) {
                        ((MainActivity) getAttachActivity()).openModule();
                    } else {
                        openApp(bean.getModuleBean());
                    }
                }
            });
            mAppBanner.setIndicator(mAppBannerIndicatorV, false).setAdapter(mAppBannerAdapter);
        }



        mFixedAppAdapter.setOnItemClickListener(this);
        mFixedAppRV.setAdapter(mFixedAppAdapter);


        mTodoAdapter.setOnItemClickListener(this);
        mTodoRV.setAdapter(mTodoAdapter);

        // Same dot geometry as the app banner, but white so the dots stand out on images.
        mImgBannerIndicatorV.setIndicatorRatio(1).setIndicatorRadius(3).setIndicatorSpacing(5)
                .setIndicatorSelectedRatio(3).setIndicatorSelectedRadius(3)
                .setIndicatorColor(ResourcesUtil.getColor(R.color.white)).setIndicatorSelectorColor(ResourcesUtil.getColor(R.color.white));

        mImgBannerAdapter = new ImageBannerAdapter();
        // The clicked page is found by its image tag rather than by position; the loop opens the
        // first matching entry and does nothing when no tag matches.
        mImgBannerAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            AppCompatImageView imageIV = itemView.findViewById(R.id.banner_img_iv);

            for (ModuleBean moduleBean : mImgBannerAdapter.getData()) {
                // The tag on the banner image holds redirect plus img joined together. The click
                // opens the banner entry whose tag matches.
                if (imageIV.getTag().equals(moduleBean.getRedirect() + moduleBean.getImg())) {
                    openApp(moduleBean);
                    break;
                }
            }
        });


        mHomeImageBanner.setIndicator(mImgBannerIndicatorV, false).setAdapter(mImgBannerAdapter);


        mFixedContentAdapter.setOnItemClickListener(this);
        mFixedContentRV.setAdapter(mFixedContentAdapter);

        mNotificationAdapter.setOnItemClickListener(this);
        mNotificationRV.setAdapter(mNotificationAdapter);

        mNewsAdapter.setOnItemClickListener(this);
        mNewsRV.setAdapter(mNewsAdapter);

        // The selected tab is drawn bold and an unselected one normal. Selecting or reselecting
        // stores the tab's FindTabsItemBean and requests that tab's items, so tapping the current
        // tab reloads it.
        mFindTabTL.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CharSequence sequence = tab.getText();
                // Rebuilt from the plain string, so any earlier style span is dropped before the
                // new one is applied across the whole text.
                SpannableString spannableString = new SpannableString(sequence.toString());
                //设置加粗
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, sequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tab.setText(spannableString);

                mFindSelectTabBean = (FindTabsItemBean)tab.getTag();
                mHomeContract.getFindTabsItem(mFindSelectTabBean.getTabId());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                CharSequence sequence = tab.getText();
                SpannableString spannableString = new SpannableString(sequence.toString());
                //取消加粗
                spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, sequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tab.setText(spannableString);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                CharSequence sequence = tab.getText();
                SpannableString spannableString = new SpannableString(sequence.toString());
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, sequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tab.setText(spannableString);

                mFindSelectTabBean = (FindTabsItemBean)tab.getTag();
                mHomeContract.getFindTabsItem(mFindSelectTabBean.getTabId());
            }
        });

        mFindAdapter.setOnItemClickListener(this);
        mFindRV.setAdapter(mFindAdapter);
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle its own clicks first, then dispatches by view id or, for the
        // footer and permission text, by reference.
        super.onClick(v);
        if (v.getId() == R.id.message_iv) {
            if (mMessageBean != null) {
                // Opens the message list as a module named "消息" at the URL taken from the latest
                // message result.
                openApp(new ModuleBean("消息", mMessageBean.getMoreUrl(), false));
            }
        } else if (v.getId() == R.id.search_ll) {
            SearchActivity.start(getAttachActivity());
        } else if (v.getId() == R.id.app_bottom_left_root_rfl) {
            if (mLeftContentBean != null) {
                openApp(mLeftContentBean.getModuleBean());
            }
        } else if (v.getId() == R.id.app_bottom_right_top_root_cv) {
            if (mRightTopContentBean != null) {
                openApp(mRightTopContentBean.getModuleBean());
            }
        } else if (v.getId() == R.id.app_bottom_right_bottom_root_cv) {
            if (mRightBottomContentBean != null) {
                openApp(mRightBottomContentBean.getModuleBean());
            }
        } else if (v.getId() == R.id.notification_more_tv) {
            NotificationActivity.start(getAttachActivity());
        } else if (v.getId() == R.id.news_more_tv) {
            NewsActivity.start(getAttachActivity());
        } else if (v == mNoPermissionTV) {
            // The listener fires later with addresses, which updates the location label and
            // requests weather; when the request succeeds, getWeatherSuccess re-checks permission
            // and hides this text.
            AddressManager.getInstance().setOnLocationListener(mLocationListener).getLocation();
        } else if (v == mFindFooterView) {
            // Opens the selected tab's "more" page, titled with that tab's name.
            openApp(new ModuleBean(mFindSelectTabBean.getTabName(), mFindMoreUrl));
        } else if (v.getId() == R.id.add_iv) {
            // Dims the background to 30% and drops the menu below the add icon; choosing an entry
            // opens it with openApp.
            if (mMenuList.size() > 0) {
                new HomeMenuPopup.Builder(getContext())
                        .setBackgroundDimAmount(0.3f).setListData(mMenuList)
                        .setListener((popupWindow, bean) -> openApp(bean))
                        .showAsDropDown(mAddIV);
            }
        }
    }

    @Override
    public void getWeatherSuccess(WeatherBean bean) {
        mTermTV.setVisibility(View.VISIBLE);
        mTermTV.setText(bean.getWeek() + "\u00a0");
        if(XXPermissions.isGranted(getContext(), Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)){
            mNoPermissionTV.setVisibility(View.GONE);
            mTemperature.setVisibility(View.VISIBLE);
            mWeatherLL.setVisibility(View.VISIBLE);
            // Temperature text gets a degree sign, e.g. "25" becomes "25°".
            mTemperature.setText(bean.getTemperature()+"°");
            mWeatherTV.setText(bean.getWeather());
        }else{
            mNoPermissionTV.setText("点击获取位置信息");
            mNoPermissionTV.setVisibility(View.VISIBLE);
            mTemperature.setVisibility(View.GONE);
            mWeatherLL.setVisibility(View.GONE);
        }

    }

    @Override
    public void getMessageSuccess(MessageBean bean) {
        mMessageBean = bean;
        // Hidden for an empty total or "0"; a total such as "3" shows the badge with "3".
        mMessageCountTV.setVisibility(TextUtils.isEmpty(mMessageBean.getTotal()) || "0".equals(mMessageBean.getTotal()) ? View.INVISIBLE : View.VISIBLE);
        mMessageCountTV.setText(mMessageBean.getTotal());
    }

    @Override
    public void getHomeFixedAppSuccess(FixedAppBean bean) {
        // The to-do container and its list are shown or hidden together, depending on whether the
        // result has any to-do items.
        mFixedAppAdapter.setData(bean.getFixedAppList());

        if (bean.getTodoList().size() > 0) {
            mTodoLL.setVisibility(View.VISIBLE);
            mTodoRV.setVisibility(View.VISIBLE);
        } else {
            mTodoLL.setVisibility(View.GONE);
            mTodoRV.setVisibility(View.GONE);
        }
        mTodoAdapter.setData(bean.getTodoList());
    }

    @Override
    public void getHomeAppSuccess(List<HomeAppBean> list, String allAppUrl) {
        HomeAppBean bean = new HomeAppBean();
        bean.setIcon(R.drawable.zn_ic_module_n);
        bean.setUrl(allAppUrl);
        bean.setName("更多服务");

        list.add(bean);

        if (mIsLarge) {
            if (list.size() > 0) {
                mBannerRV.setVisibility(View.VISIBLE);
            } else {
                mBannerRV.setVisibility(View.GONE);
            }
        } else {
            if (list.size() > 0) {
                mAppBannerLL.setVisibility(View.VISIBLE);
            } else {
                mAppBannerLL.setVisibility(View.GONE);
            }
        }

        if (mIsLarge) {
            mBannerAppAdapter.setData(list);
        } else {
            // The normal layout needs pages, so the list is grouped in tens with
            // ListUtils.fixedGrouping, each group filling one banner page.
            List<List<HomeAppBean>> dataLists = ListUtils.fixedGrouping(list, 10);

            mAppBannerAdapter.replaceData(dataLists);
        }

    }

    @Override
    public void getHomeImgBannerSuccess(List<ModuleBean> list) {
        // The image banner card disappears entirely when there are no images.
        if (list.size() > 0) {
            mImgCV.setVisibility(View.VISIBLE);
        } else {
            mImgCV.setVisibility(View.GONE);
        }
        mImgBannerAdapter.replaceData(list);
    }

    @Override
    public void getHomeFixedContentSuccess(FixedContentBean bean) {
        mLeftContentBean = null;
        mRightTopContentBean = null;
        mRightBottomContentBean = null;

        if (bean.getMiddle().size() > 0) {
            mFixedContentRV.setVisibility(View.VISIBLE);
        } else {
            mFixedContentRV.setVisibility(View.GONE);
        }

        mFixedContentAdapter.setData(bean.getMiddle());

        // Left takes only the first left item, and the right cards take the first two right items.
        // For example, one left and three right items fill all three cards and ignore the third
        // right item.
        if (bean.getBottom().getLeft().size() > 0) {
            mLeftContentBean = bean.getBottom().getLeft().get(0);
        }
        if (bean.getBottom().getRight().size() > 0) {
            mRightTopContentBean = bean.getBottom().getRight().get(0);
        }
        if (bean.getBottom().getRight().size() > 1) {
            mRightBottomContentBean = bean.getBottom().getRight().get(1);
        }

        // The bottom row is removed only when all three slots are empty; a partly filled row keeps
        // its shape.
        if (mLeftContentBean == null && mRightTopContentBean == null && mRightBottomContentBean == null) {
            mFixedBottomRootLL.setVisibility(View.GONE);
        } else {
            mFixedBottomRootLL.setVisibility(View.VISIBLE);

            if (mLeftContentBean != null) {
                mFixedBottomLeftRootRFL.setVisibility(View.VISIBLE);
                GlideApp.with(getAttachActivity()).load(mLeftContentBean.getIcon()).into(mFixedBottomLeftIV);
                mFixedBottomLeftTitleTV.setText(mLeftContentBean.getTitle());
                mFixedBottomLeftContentTV.setText(mLeftContentBean.getContent());
            } else {
                // INVISIBLE rather than GONE keeps the empty card's space, so the other cards keep
                // their positions.
                mFixedBottomLeftRootRFL.setVisibility(View.INVISIBLE);
            }

            if (mRightTopContentBean != null) {
                mFixedBottomRightTopRootCV.setVisibility(View.VISIBLE);
                GlideApp.with(getAttachActivity()).load(mRightTopContentBean.getIcon()).into(mFixedBottomRightTopIV);
                mFixedBottomRightTopTitleTV.setText(mRightTopContentBean.getTitle());
                mFixedBottomRightTopContentTV.setText(mRightTopContentBean.getContent());
            } else {
                mFixedBottomRightTopRootCV.setVisibility(View.INVISIBLE);
            }

            if (mRightBottomContentBean != null) {
                mFixedBottomRightBottomRootCV.setVisibility(View.VISIBLE);
                GlideApp.with(getAttachActivity()).load(mRightBottomContentBean.getIcon()).into(mFixedBottomRightBottomIV);
                mFixedBottomRightBottomTitleTV.setText(mRightBottomContentBean.getTitle());
                mFixedBottomRightBottomContentTV.setText(mRightBottomContentBean.getContent());
            } else {
                // With only one right item, this bottom-right card is hidden but still takes
                // space.
                mFixedBottomRightBottomRootCV.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void getNotificationSuccess(List<NewsItemBean> list, String moreUrl) {
        // Section shown only when the list has items; the "more" link opens NotificationActivity
        // directly rather than this stored URL.
        if (list.size() > 0) {
            mNotificationRootLL.setVisibility(View.VISIBLE);
        } else {
            mNotificationRootLL.setVisibility(View.GONE);
        }
        mNotificationAdapter.setData(list);
        mNotificationUrl = moreUrl;
    }

    @Override
    public void getNewsSuccess(List<NewsItemBean> list, String moreUrl) {
        // Same pattern as notifications: the news section is shown only for a non-empty list, and
        // "more" starts NewsActivity.
        if (list.size() > 0) {
            mNewsRootLL.setVisibility(View.VISIBLE);
        } else {
            mNewsRootLL.setVisibility(View.GONE);
        }
        mNewsAdapter.setData(list);
        mNewsUrl = moreUrl;
    }

    @Override
    public void getFindTabsSuccess(List<FindTabsItemBean> list) {
        mFindTabTL.removeAllTabs();

        if (list.size() > 0) {
            mFindRootLL.setVisibility(View.VISIBLE);
        } else {
            mFindRootLL.setVisibility(View.GONE);
        }

        int selectIndex = -1;
        for (int i=0;i < list.size();i++) {
            // FindTabsItemBean.equals decides whether the previously selected tab is still
            // present; if more than one matches, the last match wins.
            if (list.get(i).equals(mFindSelectTabBean)) {
                selectIndex = i;
            }

            TabLayout.Tab tab = mFindTabTL.newTab().setText(list.get(i).getTabName());
            tab.setTag(list.get(i));
            mFindTabTL.addTab(tab, false);
        }

        if (list.size() > 0) {
            // Restores the earlier selection when found, else selects the first tab. For example,
            // if the old tab is now at index 2, index 2 is selected; if it is gone, index 0 is.
            TabLayout.Tab tab = mFindTabTL.getTabAt(selectIndex != -1 ? selectIndex : 0);
            mFindTabTL.selectTab(tab, true);
        }

        // Several tabs fill the row; a single tab wraps its content.
        if (mFindTabTL.getTabCount() > 1) {
            mFindTabTL.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mFindTabTL.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void getFindTabsItemSuccess(List<NewsItemBean> list, String moreUrl) {
        // Each item is stamped with the selected tab's name as its type before the adapter shows
        // it.
        for (NewsItemBean bean : list) {
            bean.setType(mFindSelectTabBean.getTabName());
        }
        mFindAdapter.setData(list);
        // The footer is attached only while a "more" URL exists, so an empty URL removes the
        // footer link.
        if (TextUtils.isEmpty(moreUrl)) {
            mFindRV.removeFooterView(mFindFooterView);
        } else {
            mFindRV.addFooterView(mFindFooterView);
        }

        mFindMoreUrl = moreUrl;
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull on the refresh layout reloads every section through getNewData.
        super.onRefresh(refreshLayout);
        getNewData();
    }

    @Override
    protected void getNewData() {
        super.getNewData();
        // With both location permissions, the device location drives the weather request through
        // mLocationListener; without them, weather is requested at once for fixed 北京市 values.
        if(XXPermissions.isGranted(getContext(), Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)){
            AddressManager.getInstance().setOnLocationListener(mLocationListener).getLocation();
        }else{
            mHomeContract.getWeather("北京市", "北京市市辖区");
        }
        // The rest of the home sections are requested together, each answered through its own
        // getXSuccess callback.
        mHomeContract.getMessage();
        mHomeContract.getMenuList();
        mHomeContract.getHomeFixedApp();
        mHomeContract.getHomeApp();
        mHomeContract.getHomeImgBanner();
        mHomeContract.getHomeFixedContent();

        // Notifications and news are requested with fixed argument values.
        mHomeContract.getNotification("", 3, 1);
        mHomeContract.getNews("", 4, 1);
        // Tabs load first; their items follow only when getFindTabsSuccess selects a tab.
        mHomeContract.getFindTabs();
    }

    @Override
    public void getMenuListSuccess(List<ModuleBean> list) {
        // Cleared and refilled in place, so the list object built in initData stays the same.
        mMenuList.clear();
        mMenuList.addAll(list);
    }

    @Override
    public void onDestroy() {
        if (mLocationListener != null) {
            // Unregisters from the singleton before the fragment is torn down, so later location
            // results do not reach this fragment.
            AddressManager.getInstance().removeLocationListener(mLocationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (recyclerView.getId() == R.id.app_fixed_rv) {
            openApp(mFixedAppAdapter.getItem(position));
        } else if (recyclerView.getId() == R.id.fixed_todo_rv) {
            // To-do, fixed-content, notification, news and find items each carry a ModuleBean that
            // openApp receives.
            openApp(mTodoAdapter.getItem(position).getModuleBean());
        } else if (recyclerView.getId() == R.id.fixed_content_rv) {
            openApp(mFixedContentAdapter.getItem(position).getModuleBean());
        } else if (recyclerView.getId() == R.id.notification_rv) {
            openApp(mNotificationAdapter.getItem(position).getUrlModuleBean());
        } else if (recyclerView.getId() == R.id.news_rv) {
            openApp(mNewsAdapter.getItem(position).getUrlModuleBean());
        } else if (recyclerView.getId() == R.id.find_rv) {
            openApp(mFindAdapter.getItem(position).getUrlModuleBean());
        } else if (recyclerView.getId() == R.id.app_banner_rv) {
            // Only the large layout uses app_banner_rv. Its "更多服务" entry with an empty URL opens
            // the module screen, the same rule as the paged banner in the normal layout.
            HomeAppBean bean = mBannerAppAdapter.getItem(position);
            if ("更多服务".equals(bean.getName()) && TextUtils.isEmpty(bean.getUrl())) {
                ((MainActivity) getAttachActivity()).openModule();
            } else {
                openApp(bean.getModuleBean());
            }
        }
    }
}

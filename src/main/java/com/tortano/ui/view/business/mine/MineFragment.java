/*
 * Mine screen: shows the user's profile, a module shortcut list, a message badge and a menu popup,
 * and handles scanning and logout. Each refresh resets the feedback URL and asks three presenters
 * for mine data, the message count and the menu list. Their success callbacks fill the views and
 * set mMessageBean and mMenuList, which click handling reads later. mIsLarge selects both the
 * layout and the adapter. Logout runs in two steps: userLogout first, then on success an IDS
 * logout whose listener callback resets login state and opens the temporary login screen.
 */
package com.tortano.ui.view.business.mine;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.tortano.R;
import com.tortano.aop.Permissions;
import com.tortano.aop.PermissionsAspect;
import com.tortano.app.AbsCheckTokenFragment;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;
import com.tortano.manager.ActivityManager;
import com.tortano.manager.DataManager;
import com.tortano.manager.observer.StateManager;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.controller.IHomeContract;
import com.tortano.ui.controller.IMineContract;
import com.tortano.ui.controller.IUserContract;
import com.tortano.ui.controller.impl.HomeContractImpl;
import com.tortano.ui.controller.impl.MineContractImpl;
import com.tortano.ui.controller.impl.UserContractImpl;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.business.home.HomeMenuPopup;
import com.tortano.ui.view.business.home.MessageBean;
import com.tortano.ui.view.login.LoginTempActivity;
import com.tortano.ui.view.login.bean.UserLoginBean;
import com.tortano.ui.view.scan.ScanActivity;
import com.tortano.ui.view.setting.FeedbackActivity;
import com.tortano.ui.view.setting.SettingActivity;
import com.tortano.widget.layout.SettingBar;
import com.tortano.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.wisedu.idsauthsdk.IdsLogOutUtil;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 我的界面
 */
public final class MineFragment extends AbsCheckTokenFragment<MainActivity> implements IMineContract.IView,
        IHomeContract.IView, BaseAdapter.OnItemClickListener, IdsLogOutUtil.OnLogOutListener {

    /**
     * Permissions annotation of openScan. It is read by reflection on the first openScan call and
     * cached here for later calls.
     */
    private static Annotation sOpenScanAnnotation;
    /**
     * Static join point describing openScan's execution. initJoinPoints fills it in the static
     * initializer, before any instance exists.
     */
    private static JoinPoint.StaticPart sOpenScanStaticPart = null;

    private IMineContract.Presenter mMineContract;
    private IUserContract.Presenter mUserContract;
    private IHomeContract.Presenter mHomeContract;
    /**
     * Empty at start and reset before each refresh. getMineDataSuccess then replaces it with the
     * server value, which may be null.
     */
    private String mFeedbackUrl = "";

    private AppCompatImageView mAvatarIV;
    private AppCompatImageView mMessageIV;
    private AppCompatTextView mMessageCountTV;
    private AppCompatImageView mAddIV;

    private AppCompatImageView mSexIV;
    private AppCompatTextView mNameTV;
    private AppCompatImageView mRoleIV;
    private AppCompatTextView mAccountTV;
    private AppCompatTextView mDeptTV;
    private AppCompatTextView mLogoutTV;
    private WrapRecyclerView mAppRV;
    private SettingBar mFeedbackSB;

    /**
     * Null until getMessageSuccess runs. The message icon does nothing while it is null.
     */
    private MessageBean mMessageBean;
    /**
     * Created in initData and refilled in place by getMenuListSuccess. The add icon shows the
     * popup only when this list has at least one entry.
     */
    private List<ModuleBean> mMenuList;
    private AppAdapter<ModuleBean> mAppAdapter;

    static {
        initJoinPoints();
    }

    // 切面连接点:openScan 的方法执行
    private static void initJoinPoints() {
        Factory factory = new Factory("MineFragment.java", MineFragment.class);
        sOpenScanStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "openScan", "com.tortano.ui.view.business.mine.MineFragment", "", "", "",
                        "void"), 246);
    }

    @Override
    protected void addPresenters() {
        // Base presenters are added first. Each field is assigned as it is registered, so later
        // code can call it directly.
        super.addPresenters();
        addToPresenters(mMineContract = new MineContractImpl());
        addToPresenters(mUserContract = new UserContractImpl());
        addToPresenters(mHomeContract = new HomeContractImpl());
    }

    @Override
    protected int getLayoutId() {
        // initData uses the same flag to choose MineAppLargeAdapter, keeping the page layout and
        // the item style matched.
        if (mIsLarge) {
            return R.layout.zn_fragment_mine_large;
        }
        return R.layout.zn_fragment_mine;
    }

    @Override
    protected void initView() {
        // Token checking is turned off, and the refresh options (pull-to-refresh on, load-more
        // off) are set before super.initView() runs.
        mIsNeedCheckToken = false;
        setRefreshLayout(findViewById(R.id.SmartRefreshLayout));
        isNeedRefresh(true);
        isNeedLoadMore(false);

        super.initView();
        mAvatarIV = findViewById(R.id.avatar_iv);
        mMessageIV = findViewById(R.id.message_iv);
        mMessageCountTV = findViewById(R.id.message_count_tv);
        mAddIV = findViewById(R.id.add_iv);

        mSexIV = findViewById(R.id.sex_iv);
        mNameTV = findViewById(R.id.name_tv);
        mRoleIV = findViewById(R.id.role_iv);
        mAccountTV = findViewById(R.id.account_tv);
        mDeptTV = findViewById(R.id.dept_tv);
        mLogoutTV = findViewById(R.id.logout_tv);

        mAppRV = findViewById(R.id.app_rv);
        mFeedbackSB = findViewById(R.id.feedback_sb);
        // All five views send clicks to onClick, which tells them apart by id.
        setOnClickListener(R.id.message_iv, R.id.logout_tv, R.id.add_iv,
                R.id.feedback_sb, R.id.setting_sb);
    }

    @Override
    protected void initData() {
        // Must exist before any getMenuListSuccess callback, because that callback adds into this
        // list instead of replacing it.
        mMenuList = new ArrayList<>();

        if (mIsLarge) {
            mAppAdapter = new MineAppLargeAdapter(getAttachActivity());
        } else {
            mAppAdapter = new MineAppAdapter(getAttachActivity());
        }
        mAppAdapter.setOnItemClickListener(this);
        mAppRV.setAdapter(mAppAdapter);
    }

    @Override
    public void getMessageSuccess(MessageBean bean) {
        mMessageBean = bean;

        // A total of "5" shows the badge reading 5. An empty or "0" total makes the badge
        // INVISIBLE, which keeps its space. The text is set in both cases.
        if (TextUtils.isEmpty(bean.getTotal()) || "0".equals(bean.getTotal())) {
            mMessageCountTV.setVisibility(View.INVISIBLE);
        } else {
            mMessageCountTV.setVisibility(View.VISIBLE);
        }

        mMessageCountTV.setText(bean.getTotal());
    }

    @Override
    public void getMineDataSuccess(MineBean bean) {
        mFeedbackUrl = bean.getFeedbackUrl();

        // TextUtils.isEmpty treats null and "" alike, so a missing feedback_url hides the feedback
        // bar.
        if (TextUtils.isEmpty(mFeedbackUrl)) {
            mFeedbackSB.setVisibility(View.GONE);
        } else {
            mFeedbackSB.setVisibility(View.VISIBLE);
        }

        // An empty avatar falls back to the default drawable, which is also the placeholder and
        // the error image. The picture is center-cropped, then cut to a circle.
        GlideApp
                .with(getAttachActivity())
                .load(TextUtils.isEmpty(bean.getUser().getAvatar()) ? R.drawable.zn_ic_avatar_n : bean.getUser().getAvatar())
                .placeholder(R.drawable.zn_ic_avatar_n)
                .error(R.drawable.zn_ic_avatar_n)
                .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                .into(mAvatarIV);

        mNameTV.setText(bean.getUser().getRealName());
        // Role "1" selects a_ic_tag_tea. Any other value, including the empty default, selects
        // a_ic_tag_stu.
        mRoleIV.setImageResource("1".equals(bean.getRole()) ? R.drawable.a_ic_tag_tea : R.drawable.a_ic_tag_stu);

        mAccountTV.setText(bean.getUser().getAccount());
        mDeptTV.setText(bean.getUser().getDept());
        // Only the exact values "男" and "女" show a sex tag. Anything else, such as an empty
        // string, makes the icon INVISIBLE.
        if ("男".equals(bean.getUser().getSex()) || "女".equals(bean.getUser().getSex())) {
            mSexIV.setImageResource("男".equals(bean.getUser().getSex()) ? R.drawable.zn_ic_tag_men_1 : R.drawable.zn_ic_tag_women_1);
            mSexIV.setVisibility(View.VISIBLE);
        } else {
            mSexIV.setVisibility(View.INVISIBLE);
        }

        mAppAdapter.setData(bean.getAppList());
    }

    @Override
    public void onClick(View view) {
        // Each branch returns once handled, so only one id is acted on per click.
        if (view.getId() == R.id.message_iv) {
            if (mMessageBean != null) {
                openApp(new ModuleBean("消息", mMessageBean.getMoreUrl(), false));
            }
            return;
        }

        if (view.getId() == R.id.add_iv) {
            // With no menu loaded the add icon does nothing. Otherwise a popup, dimmed at 0.3 and
            // anchored under the add icon, passes the chosen entry to openApp.
            if (mMenuList.size() > 0) {
                new HomeMenuPopup.Builder(getContext())
                        .setBackgroundDimAmount(0.3f)
                        .setListData(mMenuList)
                        .setListener((popup, bean) -> openApp(bean))
                        .showAsDropDown(mAddIV);
            }
            return;
        }

        if (view.getId() == R.id.feedback_sb) {
            FeedbackActivity.start(getAttachActivity());
            return;
        }

        if (view.getId() == R.id.setting_sb) {
            SettingActivity.start(getAttachActivity());
            return;
        }

        if (view.getId() == R.id.logout_tv) {
            // Starts only the server-side logout; the IDS logout follows in userLogoutSuccess.
            mUserContract.userLogout();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull refresh reruns the same three requests as getNewData.
        super.onRefresh(refreshLayout);
        getNewData();
    }

    @Override
    protected void getNewData() {
        super.getNewData();
        // Cleared first, so the old URL is not kept if the new mine data never arrives.
        mFeedbackUrl = "";
        mMineContract.getMineData();
        mHomeContract.getMessage(); // 获取首页信息数量
        mHomeContract.getMenuList(); // 获取菜单列表
    }

    /**
     * 经权限切面检查相机权限后,再执行 openScanBody
     */
    @Permissions(value = Manifest.permission.CAMERA)
    private void openScan() {
        // Builds a join point for this call and wraps the fragment and join point in
        // MineFragment$AjcClosure1, whose run calls openScanBody. It then passes that closure,
        // with the method's Permissions annotation, to PermissionsAspect.aroundJoinPoint. Any
        // Throwable is rethrown unchanged through rethrow.
        try {
            JoinPoint joinPoint = Factory.makeJP(sOpenScanStaticPart, this, this);
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new MineFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = sOpenScanAnnotation;
            // The reflective lookup happens only while the cache is empty; later calls reuse the
            // static value.
            if (annotation == null) {
                annotation = MineFragment.class.getDeclaredMethod("openScan").getAnnotation(Permissions.class);
                sOpenScanAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (Permissions) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void openScanBody(MineFragment fragment, JoinPoint joinPoint) {
        // Passes startScanActivity to the fragment's postAtTime, with 1000 as the time argument,
        // instead of starting the scanner inline.
        fragment.postAtTime(fragment::startScanActivity, 1000);
    }

    private void startScanActivity() {
        // Only RESULT_OK is handled, reading result_type and result_string from the extras. A
        // successful scan opens the scanned text as a ModuleBean with an empty title and a true
        // flag. Any other result type reports "无法识别二维码" through onError.
        startActivityForResult(ScanActivity.class, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                int resultType = bundle.getInt("result_type");
                String resultString = bundle.getString("result_string");
                if (resultType == ScanActivity.RESULT_TYPE_SUCCESS) {
                    openApp(new ModuleBean("", resultString, true));
                } else {
                    onError("无法识别二维码");
                }
            }
        });
    }

    /**
     * 获取菜单
     *
     * @param list 菜单列表
     */
    @Override
    public void getMenuListSuccess(List<ModuleBean> list) {
        // Clears and then adds, so the list keeps the same object that initData created and that
        // the popup receives.
        mMenuList.clear();
        mMenuList.addAll(list);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the module at the clicked position, taken from the adapter's current data.
        openApp(mAppAdapter.getItem(position));
    }

    /**
     * 认证服务登出后,启动临时登录界面
     *
     * @param msg 登出结果
     */
    @Override
    public void logOutAction(String msg) {
        // Pushes an empty UserLoginBean to state observers. It then opens LoginTempActivity from
        // the current top activity, sliding it in from the bottom.
        StateManager.getInstance().updateStateChangeStatus(this, new UserLoginBean());
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        LoginTempActivity.start(topActivity);
        topActivity.overridePendingTransition(R.anim.bottom_in_window, R.anim.anim_activity_none);
    }

    /**
     * 服务端登出成功后,再向认证服务发送登出请求
     */
    @Override
    public void userLogoutSuccess() {
        // Sends the IDS logout with the service address, the app id and the IDS token from the
        // stored user info. This fragment is passed as the listener, and its logOutAction handles
        // the result.
        IdsLogOutUtil.sendLogOut("https://auth.campus.example/authserver", "YOUR_IDS_APP_ID",
                DataManager.getInstance().getUserInfoData().getIdsToken(), this);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

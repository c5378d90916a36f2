/*
 * Runs the app's home screen: three tab pages (home, shelf, mine) in a pager that cannot be
 * swiped, with a bottom icon-and-text tab strip. Startup is chained through permission codes:
 * bindView checks code 111, permissionRequestNeeds moves on to 112, and only then does it fetch
 * the service config, open the welcome screen, build the pager and ask the presenter for activity
 * details and user info. checkVersionUpgrade and upgradeButtonClick drive the upgrade dialog's
 * download and install states. activityIndex shows at most one promotional pop-up per day. Umeng
 * notification taps open a book's details. Two back presses within two seconds end the process.
 */
package com.alvevan.book.nActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensalin.commoncontrol.manager.PreferenceManager;
import com.rensalin.commoncontrol.utils.StringUtils;
import com.rensalin.commoncontrol.utils.TimeUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.alvevan.book.manager.NoticeManager;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.base.IBaseFragment;
import com.alvevan.book.bean.ActivityDetailBean;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.FragmentItem;
import com.alvevan.book.bean.ServiceConfig_VersionUpgrade;
import com.alvevan.book.config.ListFragmentConfig;
import com.alvevan.book.customview.NoScrollViewPager;
import com.alvevan.book.dialog.ActivityDetailDialog;
import com.alvevan.book.dialog.DialogUpgradeVersion;
import com.alvevan.book.downloader.DownloadViewHolder;
import com.alvevan.book.downloader.DownloadViewHolderCompat;
import com.alvevan.book.downloader.DownloadViewHolderNormal;
import com.alvevan.book.listener.OnResultSimplyListener;
import com.alvevan.book.listener.UpgradeClickListener;
import com.alvevan.book.listener.UpgradeEvent;
import com.alvevan.book.manager.VersionUpgradeManager;
import com.alvevan.book.nAdapter.BasicFragmentPagerAdapter;
import com.alvevan.book.nFragment.BookShelfFragment;
import com.alvevan.book.nFragment.HomeFragment;
import com.alvevan.book.nFragment.MineFragment;
import com.alvevan.book.nPresenter.MainPresenter;
import com.alvevan.book.nPresenter.impl.MainPresenterImpl;
import com.alvevan.book.nView.MainView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MainActivity extends IBaseActivity<MainPresenter> implements MainView {

    private static final String TAG = "MainActivity";

    private LinearLayout activitymain;
    private MagicIndicator magicindicator;
    private NoScrollViewPager homeviewpager;
    private BasicFragmentPagerAdapter pagerAdapter;
    ArrayList<FragmentItem> fragmentItems;
    //用于退出
    private long exitTime = 0;
    //升级
    private DialogUpgradeVersion dialogUpgradeVersion;

    /**
     * Overlay shown until code 112 arrives; tapping it restarts the permission chain from code
     * 111.
     */
    private View permissionClick;

    @Override
    protected void onCreateActivity() {
        // The layout must be set before bindView looks up its views.
        setContentView(R.layout.activity_main);
        initUmeng();
    }

    private void initUmeng() {
        // Handles taps on Umeng push notifications: after the default handling, a non-empty
        // book_id extra opens that book's details with a fade transition. book_id must be a
        // decimal long, because any other text makes Long.parseLong throw NumberFormatException.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                Map<String,String> map = uMessage.extra;
                if (map != null && StringUtils.isNotEmpty(map.get("book_id"))){
                    BookInfoBean bookInfoBean = new BookInfoBean(Long.parseLong(map.get("book_id")));
                    Intent intent = BookDetailsActivity.createIntent(MainActivity.this,bookInfoBean);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                }
            }
        };
        // The handler is installed on the process-wide PushAgent instance, which is why onDestroy
        // clears it again.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    @Override
    protected void onDestroy() {
        // The push agent lives as long as the app; it must not keep this screen's handler.
        PushAgent.getInstance(this).setNotificationClickHandler(null);
        super.onDestroy();
    }

    @Override
    protected MainPresenter initInjector() {
        return new MainPresenterImpl();
    }

    @Override
    protected void bindView() {
        // The overlay is made visible and clickable before the first check, so the user can start
        // the chain again if it stalls.
        permissionClick = findViewById(R.id.permission_click);
        permissionClick.setVisibility(View.VISIBLE);
        permissionClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionRequestCheck(111);
            }
        });
        activitymain = findViewById(R.id.activity_main);
        magicindicator = findViewById(R.id.magic_indicator);
        homeviewpager = findViewById(R.id.home_viewpager);
        // Starts the permission chain that permissionRequestNeeds continues.
        permissionRequestCheck(111);
    }

    @Override
    public void permissionRequestNeeds(int permission) {
        if (permission == 111){
            permissionRequestCheck(112);
        } else if (permission == 112){
            permissionClick.setVisibility(View.GONE);
            mPresenter.getServiceConfig();
            startActivity(new Intent(this,WelcomeActivity.class));
            initPager();
            mPresenter.getActivityDetail();
            mPresenter.updateUserInfo();
        }
    }

    /**
     * The fragments are built here before the indicator and pager setup, because initViewPager
     * attaches the adapter created on this line.
     */
    private void initPager() {
        fragmentItems = ListFragmentConfig.HomePageFragmentItem(this);
        pagerAdapter = new BasicFragmentPagerAdapter<>(getSupportFragmentManager(), getHomeFragmentItem(fragmentItems));
        initMagicIndicator(fragmentItems);
        initViewPager(fragmentItems);
    }


    //页面
    private void initViewPager(final ArrayList<FragmentItem> fragmentItems) {
        //去掉viewpager左右滑动的效果
        homeviewpager.setScroll(false);
        homeviewpager.setAdapter(pagerAdapter);
        // A limit of 3 keeps up to three pages on each side alive, so with three tabs every
        // fragment stays created while the user switches between them.
        homeviewpager.setOffscreenPageLimit(3);
    }

    /**
     * Hides or shows only the bottom tab strip; the pager and its current page are unaffected.
     */
    public void setMagicindicatorGone(){
        magicindicator.setVisibility(View.GONE);
    }

    public void setMagicindicatorVisible(){
        magicindicator.setVisibility(View.VISIBLE);
    }

    public void setCurrentItem(int index){
        homeviewpager.setCurrentItem(index);
    }

    /**
     * Maps each item to a HomeFragment, BookShelfFragment or MineFragment by its page kind,
     * passing the tab name and its position i; an item of any other kind adds no fragment.
     */
    private ArrayList<IBaseFragment> getHomeFragmentItem(ArrayList<FragmentItem> homeFragments) {
        ArrayList<IBaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < homeFragments.size(); i++) {
            FragmentItem fragmentItem = homeFragments.get(i);
            switch (fragmentItem.getPage()) {
                case home:
                    fragments.add(HomeFragment.newInstance(fragmentItem.getTabName(), i));
                    break;
                case shelf:
                    fragments.add(BookShelfFragment.newInstance(fragmentItem.getTabName(), i));
                    break;
                case me:
                    fragments.add(MineFragment.newInstance(fragmentItem.getTabName(), i));
                    break;
            }
        }
        return fragments;
    }

    //导航
    private void initMagicIndicator(final ArrayList<FragmentItem> fragmentItems) {
        magicindicator.setBackgroundColor(getResources().getColor(R.color.title_bg));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the strip's width instead of sizing each
        // one to its content.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragmentItems.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each title is an inflated icon-plus-text layout; the icon and text colour are
                // swapped in the selection callbacks below.
                final View view = LayoutInflater.from(context).inflate(R.layout.layout_home_pager_title, null);
                final ImageView titleImg = view.findViewById(R.id.title_image);
                final TextView titleText = view.findViewById(R.id.title_text);
                titleText.setText(fragmentItems.get(index).getTabName());
                commonPagerTitleView.setContentView(view);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Icons are chosen by position rather than by page kind, matching
                        // positions 0, 1 and 2 of the configured list; a position above 2 keeps
                        // its current icon and only changes its text colour.
                        switch (index) {
                            case 0:
                                titleImg.setImageResource(R.drawable.ic_home_select);
                                break;
                            case 1:
                                titleImg.setImageResource(R.drawable.ic_shelf_select);
                                break;
                            case 2:
                                titleImg.setImageResource(R.drawable.ic_mine_select);
                                break;
                        }
                        titleText.setTextColor(getResources().getColor(R.color.title_select));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        switch (index) {
                            case 0:
                                titleImg.setImageResource(R.drawable.ic_home);
                                break;
                            case 1:
                                titleImg.setImageResource(R.drawable.ic_shelf);
                                break;
                            case 2:
                                titleImg.setImageResource(R.drawable.ic_mine);
                                break;
                        }
                        titleText.setTextColor(getResources().getColor(R.color.title_not_select));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeviewpager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator line, so the selected tab is shown only by its
                // icon and text colour.
                return null;
            }

        });
        homeviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Each selected page, including one chosen by tapping a title or by
                // setCurrentItem, is passed to the presenter with its position.
                mPresenter.mainPageChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        magicindicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the navigator, which is what calls
        // onSelected and onDeselected above.
        ViewPagerHelper.bind(magicindicator, homeviewpager);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回键
        Boolean dialogShow = getDialogControl().onKeyDown(keyCode, event);
        // An open dialog gets the key first; if it handles the key, the activity does nothing
        // more.
        if (dialogShow) {
            return dialogShow;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never closes the screen directly; exit decides between showing the hint and
            // quitting.
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出的
    public void exit() {
        // Two presses within 2000 ms quit. For example, a press at 10000 ms sets exitTime; a press
        // at 11500 ms (difference 1500) quits, while one at 12500 ms (difference 2500) shows the
        // hint again and resets exitTime.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // System.exit(0) ends the whole process, not just this activity.
            System.exit(0);
        }
    }

    @Override
    public void changePage(int page) {
        // Same effect as setCurrentItem; both require initPager to have run.
        homeviewpager.setCurrentItem(page);
    }

    @Override
    public void checkVersionUpgrade(final ServiceConfig_VersionUpgrade versionUpgrade) {
        Log.d(TAG, "checkVersionUpgrade: ");
        // A null config means there is nothing to check.
        if (versionUpgrade == null) {
            return;
        }
        //判断是否升级
        VersionUpgradeManager.checkVersion(versionUpgrade, new VersionUpgradeManager.VersionUpgradeListener() {
            // VersionUpgradeManager decides whether an upgrade is due and calls back with must,
            // which the dialog receives unchanged.
            @Override
            public void Upgrade(boolean must) {
                //升级
                initDialogUpgrade(versionUpgrade, must);
            }
        });
    }

    private void initDialogUpgrade(final ServiceConfig_VersionUpgrade versionUpgrade, boolean must) {
        dialogUpgradeVersion = new DialogUpgradeVersion(this, versionUpgrade, must, new DialogUpgradeVersion.UpgradeVersionListener() {
            @Override
            public void upgrade(final TextView view) {
                int noticeId = (int) (System.currentTimeMillis() / 1000L);
                // Of the two callbacks below, EventCompat receives a support-library builder and
                // Event a platform builder. Both wrap the dialog's button in the matching download
                // view holder and then share upgradeButtonClick.
                NoticeManager.UpgradeDownloadNotice(MainActivity.this, getString(R.string.version_upgrade_tab), "Download", "下载中...", R.mipmap.ic_launcher,
                        new NoticeManager.NoticeEventListener() {
                            @Override
                            public void EventCompat(NotificationManager manager, NotificationCompat.Builder builder) {
                                // Holding the activity through a WeakReference means this
                                // reference alone does not stop the activity from being
                                // garbage-collected.
                                DownloadViewHolderCompat viewHolder = new DownloadViewHolderCompat(new WeakReference<IBaseActivity>(MainActivity.this), view);
                                upgradeButtonClick(viewHolder, view, versionUpgrade, dialogUpgradeVersion);
                            }

                            @Override
                            public void Event(NotificationManager manager, Notification.Builder builder) {
                                DownloadViewHolderNormal viewHolder = new DownloadViewHolderNormal(new WeakReference<IBaseActivity>(MainActivity.this), view);
                                upgradeButtonClick(viewHolder, view, versionUpgrade, dialogUpgradeVersion);
                            }
                        });
            }


        });
        dialogUpgradeVersion.show();
    }

    @Override
    public void versionUpgradeDownloadCompleted() {
    }

    private void upgradeButtonClick(DownloadViewHolder viewHolder, TextView view, final ServiceConfig_VersionUpgrade versionUpgrade, final DialogUpgradeVersion upgradeVersion) {
        // The button's tag holds the current UpgradeEvent state; it must be set, since switching
        // on null throws NullPointerException.
        UpgradeEvent event = (UpgradeEvent) view.getTag();
        // Any tag value not listed below takes no action.
        switch (event) {
            // init, paused and wrong all start or resume the download through the presenter.
            case init:
            case paused:
            case wrong:
                mPresenter.downloadVersionUpgrade(MainActivity.this, versionUpgrade, viewHolder, new UpgradeClickListener() {
                    @Override
                    public void upgradeCompleted(final File file) {
                        // UpgradeEvent.install is a single shared enum constant, so the path
                        // stored on it here is what getDownloadPath returns for install anywhere,
                        // including the install branch below.
                        UpgradeEvent event = UpgradeEvent.install;
                        event.setDownloadPath(file);
                        if (upgradeVersion != null) {
                            upgradeVersion.setUpgradeEvent(event);
                        }
                    }

                    @Override
                    public void upgradeEvent(UpgradeEvent upgradeEvent) {
                        if (upgradeVersion != null) {
                            upgradeVersion.setUpgradeEvent(upgradeEvent);
                        }
                    }
                });
                break;
            case install:
                // Without a stored path the dialog is sent back to the init state.
                if (event.getDownloadPath() != null) {
                    mPresenter.installNewVersion(MainActivity.this, event.getDownloadPath());
                } else {
                    if (upgradeVersion != null) {
                        upgradeVersion.setUpgradeEvent(UpgradeEvent.init);
                    }
                }
                break;
        }
    }

    //活动
    @Override
    public void activityIndex(final ActivityDetailBean activityDetailBean) {
        // Without a pop-up image, no dialog is built and no time is stored.
        if (TextUtils.isEmpty(activityDetailBean.getPop_img_url())) {
            return;
        }
        if (activityDetailBean.getIs_pop() == 1) {
            final ActivityDetailDialog dialog = new ActivityDetailDialog(this, activityDetailBean.getPop_img_url(), new OnResultSimplyListener() {
                @Override
                public void onResult(Object value) {
                    // A true result opens ActivityDetailActivity for this activity's id; any other
                    // result does nothing.
                    if ((Boolean) value) {
                        startActivity(ActivityDetailActivity.createIntent(MainActivity.this,activityDetailBean.getId()));
                    }
                }
            });
            // The pop-up is skipped while the upgrade dialog is showing, or when activity_time
            // already falls on today; the default of 0 counts as never shown.
            if ((dialogUpgradeVersion != null && dialogUpgradeVersion.isShowing()) || TimeUtil.isToday(PreferenceManager.readLong("activity_time",0))){
                //不展示活动
            } else {
                dialog.show();
            }
            // The time is saved whether or not the dialog was shown, so a pop-up skipped because
            // of the upgrade dialog also waits until another day.
            PreferenceManager.saveLong("activity_time",System.currentTimeMillis());
        }
    }

}

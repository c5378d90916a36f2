/*
 * Shows a two-page sign-in screen: a tab strip above a ViewPager whose pages are login and
 * register fragments built from the configured FragmentItem list. onCreate inflates the layout,
 * registers the activity with RxBus and calls initView. initView builds the pager adapter first,
 * then sets up the back bar, the tab strip and the pager. Tab taps and the public setPager both
 * move the pager, and ViewPagerHelper keeps the strip in step with swipes.
 */
package com.alvevan.book.nActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.base.IBaseFragment;
import com.alvevan.book.bean.FragmentItem;
import com.alvevan.book.config.ListFragmentConfig;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.nAdapter.BasicFragmentPagerAdapter;
import com.alvevan.book.nFragment.LoginFragment;
import com.alvevan.book.nFragment.RegisterFragment;
import com.alvevan.book.nPresenter.LoginPresenter;
import com.alvevan.book.nPresenter.impl.LoginActivityPresenterImpl;
import com.alvevan.book.nView.LoginView;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class LoginActivity extends IBaseActivity<LoginPresenter> implements LoginView {


    private CommonNavigationBar mCommonNavigationBar;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    /**
     * Tab configuration read once in initView; the tab strip takes its count and titles from this
     * list, while the pager's pages are the fragments built from it.
     */
    ArrayList<FragmentItem> fragmentItems;
    private BasicFragmentPagerAdapter pagerAdapter;

    /**
     * Left empty; all setup for this screen runs from onCreate below.
     */
    @Override
    protected void onCreateActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        RxBus.get().register(this);
        initView();
    }

    private void initView() {
        mCommonNavigationBar = findViewById(R.id.common_navigation_bar);
        mMagicIndicator = findViewById(R.id.magic_indicator);
        mViewPager = findViewById(R.id.view_pager);
        fragmentItems = ListFragmentConfig.LoginFragmentItem(this);
        // The adapter must exist before initViewPager runs, because that method only attaches the
        // pagerAdapter built here.
        pagerAdapter = new BasicFragmentPagerAdapter<>(getSupportFragmentManager(), getFragmentItem(fragmentItems));
        initBar();
        // The strip is bound to mViewPager before the adapter is attached, and its tab count comes
        // from fragmentItems rather than from the adapter.
        initMagicIndicator(fragmentItems);
        initViewPager(fragmentItems);
    }

    @Override
    protected LoginPresenter initInjector() {
        // Hands the base class a presenter, creating a new one on each call.
        return new LoginActivityPresenterImpl();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }

    private void initBar() {
        mCommonNavigationBar.setmCommonBarBackVisible();
        // Tapping the back arrow just finishes this activity.
        mCommonNavigationBar.setmCommonBarBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //页面
    private void initViewPager(final ArrayList<FragmentItem> fragmentItems) {
        // The fragmentItems parameter is not read; the pages come from the pagerAdapter built in
        // initView, so this must run after it.
        mViewPager.setAdapter(pagerAdapter);
    }

    //导航
    private void initMagicIndicator(final ArrayList<FragmentItem> fragmentItems) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragmentItems.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends from the normal to the selected colour as
                // the pager scrolls, so both colours set below are needed.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(fragmentItems.get(index).getTabName());
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.login_tab_text_not_select));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.login_tab_text_select));
                // 100 pixels of padding on each side spaces the tabs and widens each tab's touch
                // area.
                simplePagerTitleView.setPadding(100, 0, 100, 0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final, so each tab's listener jumps to its own
                        // page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the underline as wide as the title text rather than the
                // whole tab.
                linePagerIndicator.setMode(linePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setLineHeight(5);//设置下标行的高度
                linePagerIndicator.setColors(getResources().getColor(R.color.login_tab_text_select));//设置下标的颜色
                return linePagerIndicator;
            }

        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }


    /**
     * Maps each FragmentItem to a fragment by its page kind, passing the tab name and the item's
     * position i in the configured list; an item of any other kind adds no fragment. For the list
     * [login, register] this yields a LoginFragment at 0 and a RegisterFragment at 1.
     */
    private ArrayList<IBaseFragment> getFragmentItem(ArrayList<FragmentItem> homeFragments) {
        ArrayList<IBaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < homeFragments.size(); i++) {
            FragmentItem fragmentItem = homeFragments.get(i);
            switch (fragmentItem.getPage()) {
                case login:
                    fragments.add(LoginFragment.newInstance(fragmentItem.getTabName(), i));
                    break;
                case register:
                    fragments.add(RegisterFragment.newInstance(fragmentItem.getTabName(), i));
                    break;
            }
        }
        return fragments;
    }

    /**
     * Switches tabs by position, so setPager(1) shows the second page of the adapter.
     */
    public void setPager(int page) {
        mViewPager.setCurrentItem(page);
    }

}

/*
 * Builds a pager of guide images with a circle indicator, then moves on to MainActivity.
 * onCreateActivity sets the layout, which bindView needs before it can find the pager and
 * indicator. bindEvent inflates one page per GuideItem into the pagers list, sets the adapter and
 * ties the indicator to the pager. firstRequest posts a delayed task that opens MainActivity with
 * a fade and finishes this activity.
 */
package com.alvevan.book.nActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.quarito.widget.simple.IPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.bean.GuideItem;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.ScaleCircleNavigator;

/**
 * 引导页
 */
public class GuideActivity extends IBaseActivity {
    private ViewPager mViewPager;
    private MagicIndicator magicIndicator;
    /**
     * Page views are built once by initPagers and reused by GuidePagerAdapter, whose count is this
     * list's size.
     */
    private ArrayList<View> pagers = new ArrayList<>();

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected IPresenter initInjector() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindView() {
        magicIndicator = findViewById(R.id.guide_indicator);
        mViewPager = findViewById(R.id.guide_viewpager);
    }

    @Override
    protected void bindEvent() {
        // Six entries with the same image; the count sets both the number of pages and the number
        // of indicator circles.
        ArrayList<GuideItem> items = new ArrayList<GuideItem>() {{
            add(new GuideItem(R.mipmap.cover_book_background));
            add(new GuideItem(R.mipmap.cover_book_background));
            add(new GuideItem(R.mipmap.cover_book_background));
            add(new GuideItem(R.mipmap.cover_book_background));
            add(new GuideItem(R.mipmap.cover_book_background));
            add(new GuideItem(R.mipmap.cover_book_background));
        }};
        initPagers(items);
        mViewPager.setAdapter(new GuidePagerAdapter());
        initNavigator(items);
    }

    @Override
    protected void firstRequest() {
        // Leaves for MainActivity 100 ms after this runs, whatever page is showing, without
        // waiting for the user.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivityByAnim(new Intent(GuideActivity.this, MainActivity.class), android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        }, 100);
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but keeps it in pagers, so instantiateItem can add
            // the same instance again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the prebuilt view rather than inflating; a View can have only one parent,
            // which destroyItem's removal allows.
            View view = pagers.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
            // current ones.
            return POSITION_NONE;
        }

    }

    private void initPagers(List<GuideItem> items) {
        for (int i = 0; i < items.size(); i++) {
            GuideItem item = items.get(i);
            pagers.add(initGuideView(item, i == items.size() - 1));
        }
    }

    private View initGuideView(GuideItem item, boolean isLast) {
        // Inflated with a null parent; the pager supplies the container when instantiateItem adds
        // the view.
        View view = LayoutInflater.from(this).inflate(R.layout.guide_fragment_item, null);
        ImageView guideItemView = view.findViewById(R.id.guide_item_view);
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.cover_book_background);
        Glide.with(this).load(item.getImageDrawable()).apply(options).into(guideItemView);
        return view;
    }

    private void initNavigator(List<GuideItem> items) {
        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(this);
        // One circle per item, six here; ViewPagerHelper.bind keeps the selected circle in step
        // with swipes, and the click listener moves the pager the other way.
        scaleCircleNavigator.setCircleCount(items.size());
        scaleCircleNavigator.setNormalCircleColor(Color.LTGRAY);
        scaleCircleNavigator.setSelectedCircleColor(Color.DKGRAY);
        scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                mViewPager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(scaleCircleNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
}

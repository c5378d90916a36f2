/*
 * Splash screen that runs a 1.5 s animator after a 0.5 s delay as a timer: it loads the
 * presenter's recommendation image when the animator starts and, when it ends, either shows the
 * countdown or closes at once if the presenter has no start bean. Tapping the countdown hands off
 * to the presenter, tapping the image opens the recommended book's details, and formIntent
 * finishes the activity for every value. The animator is created in initData, its listener must be
 * attached in bindEvent before firstRequest starts it, and onDestroy detaches and cancels it.
 */
package com.alvevan.book.nActivity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.rensalin.commoncontrol.utils.StringUtils;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.nPresenter.WelcomePresenter;
import com.alvevan.book.nPresenter.impl.WelcomePresenterImp;
import com.alvevan.book.nView.WelcomeView;

/*启动页*/
public class WelcomeActivity extends IBaseActivity<WelcomePresenter> implements WelcomeView {
    private static final String TAG = WelcomeActivity.class.getSimpleName();

    private ImageView welcomeRecommendNovel;
    private TextView welcomeCountDown;

    private ValueAnimator welAnimator;
    /**
     * False from animation start until its end; image taps are ignored while it is false.
     */
    private boolean animatorCheck;         //动画是否播放完毕

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.welcome;
    }

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected WelcomePresenter initInjector() {
        return new WelcomePresenterImp();
    }

    @Override
    protected void initData() {
        // The 1.0 to 0.5 values are not applied to any view; only the start and end events are
        // used.
        welAnimator = ValueAnimator.ofFloat(1.0f, 0.5f).setDuration(1500);
        welAnimator.setStartDelay(500);
        mPresenter.initData();
    }

    @Override
    protected void bindView() {
        super.bindView();
        welcomeRecommendNovel = findViewById(R.id.welcome_recommend_novel);
        welcomeCountDown = findViewById(R.id.welcome_count_down);
    }

    @Override
    protected void bindEvent() {
        /*动画监听*/
        welAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //显示图片数据
                mPresenter.showRecommend();
                animatorCheck = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorCheck = true;
                // A null start bean means there is nothing to recommend, so the splash closes at
                // once through formIntent(0), which only finishes.
                if (mPresenter.getStartBean() != null) {
                    welcomeRecommendNovel.setAlpha(1.0f);
                    welcomeRecommendNovel.setEnabled(true);
                    welcomeCountDown.setEnabled(true);
                    welcomeCountDown.setVisibility(View.VISIBLE);
                    mPresenter.startCountdown();
                } else {
                    //关闭启动页
                    formIntent(0);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        welcomeCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both controls are disabled before leaving, so a second tap cannot start
                // navigation twice.
                welcomeCountDown.setEnabled(false);
                welcomeRecommendNovel.setEnabled(false);
                //跳转到首页
                mPresenter.changeFrom(0);
            }
        });

        /*《推荐小说》图片点击事件*/
        welcomeRecommendNovel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!animatorCheck) {
                    return;
                }
                //跳转到推荐小说详情
                formIntent(1);
            }
        });

    }

    @Override
    public void showRecommend() {
        // DiskCacheStrategy.ALL keeps the image on disk so later launches can show it without
        // downloading it again.
        RequestOptions options = new RequestOptions().dontAnimate().
                diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(this).load(mPresenter.getStartBean().getImg_url())
                .apply(options).into(welcomeRecommendNovel);
    }

    @Override
    public void showCountdown(int time) {
        welcomeCountDown.setText(String.format(getString(R.string.count_down), time));
    }

    @Override
    public void formIntent(int from) {
        // Only from == 1 navigates; every value, including 0, ends in finish().
        switch (from) {
            case 1:
                if (mPresenter.getStartBean() != null && !StringUtils.isEmpty(mPresenter.getStartBean().getContent())
                        && TextUtils.isDigitsOnly(mPresenter.getStartBean().getContent())) {
                    // The content is parsed as a numeric book id. Other content opens nothing.
                    BookInfoBean recommendNovel = new BookInfoBean(Long.valueOf(mPresenter.getStartBean().getContent()));
                    startActivity(BookDetailsActivity.createIntent(this, recommendNovel));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
        }
        finish();
    }

    @Override
    protected void firstRequest() {
        //开始播放动画
        welAnimator.start();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before cancel, because cancelling a running animator also fires
        // onAnimationEnd, which would otherwise start the countdown or navigate during
        // destruction.
        welAnimator.removeAllListeners();
        welAnimator.cancel();
        mPresenter.activityClose();
        super.onDestroy();
    }
}

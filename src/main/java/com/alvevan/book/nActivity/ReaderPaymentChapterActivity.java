/*
 * Shows a confirm-payment screen for a single chapter, with book and chapter name, chapter price,
 * the user's coin balance, an auto-payment toggle, a recharge link and a confirm button.
 * initInjector creates the presenter and bindEvent starts it. The presenter answers through the
 * view callbacks, mainly pushOrderInfo, which fills the views and wires the confirm button to
 * fromOrderPayment. The auto-payment state is shared through the preference
 * "READER_CHAPTER_PAYMENT_AUTO", which both the toggle click and pushOrderInfo read and write.
 * createIntent builds the launching Intent: it stores the chapter bean in BitIntentDataManager
 * under a time-based key and puts only that key and the chapter index in the extras.
 */
package com.alvevan.book.nActivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensalin.commoncontrol.manager.PreferenceManager;
import com.rensalin.commoncontrol.utils.SpannableUtils;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.constants.BitIntentDataManager;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.customview.ErrorView;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nPresenter.ReaderPaymentChapterPresenter;
import com.alvevan.book.nPresenter.impl.ReaderPaymentChapterPresenterImpl;
import com.alvevan.book.nView.ReaderPaymentChapterView;

public class ReaderPaymentChapterActivity extends IBaseActivity<ReaderPaymentChapterPresenter> implements ReaderPaymentChapterView {
    private static final String TAG = "ReaderPaymentChapterAct";
    private ErrorView showTipsView;
    private CommonNavigationBar mCommonNavigationBar;
    private LinearLayout mContainer;
    private TextView paymentBookName;
    private TextView paymentChapterName;
    private LinearLayout settingView;
    private ImageView autoPayment;
    private TextView accountExchange;
    private TextView accountBalance;
    private TextView paymentRecharge;
    private TextView exchangeConfirm;

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_reader_payment);
    }

    @Override
    protected ReaderPaymentChapterPresenter initInjector() {
        return new ReaderPaymentChapterPresenterImpl();
    }

    @Override
    protected void bindView() {
        mContainer = findViewById(R.id.chapter_payment_container);
        showTipsView = findViewById(R.id.show_view_tips);
        mCommonNavigationBar = findViewById(R.id.common_navigation_bar);
        paymentBookName = findViewById(R.id.chapter_payment_bookname);
        paymentChapterName = findViewById(R.id.chapter_payment_chaptername);
        settingView = findViewById(R.id.chapter_payment_setting_view);
        autoPayment = findViewById(R.id.chapter_payment_setting_auto);
        accountExchange = findViewById(R.id.chapter_payment_account_exchange);
        accountBalance = findViewById(R.id.chapter_payment_account_balance);
        paymentRecharge = findViewById(R.id.chapter_payment_recharge);
        exchangeConfirm = findViewById(R.id.chapter_payment_exchange_confirm);
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Hands this activity to the presenter before the listeners below are set; its results
        // come back through the ReaderPaymentChapterView methods of this class.
        mPresenter.initData(this);
        mCommonNavigationBar.setmCommonBarBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderPaymentChapterActivity.this.finish();
            }
        });
        mCommonNavigationBar.setmCommonBarTitleText(R.string.confirm_payment);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1: auto payment on, 2: off, 3: on but the balance was insufficient
                final int paymentAuto = PreferenceManager.readInt("READER_CHAPTER_PAYMENT_AUTO", 2);
                // Flips the stored state: 1 or 3 becomes 2 (off), and 2 becomes 1 (on). A missing
                // value reads as 2, so the first tap turns auto payment on. Any other stored value
                // matches no case, and the tap changes nothing.
                switch (paymentAuto) {
                    case 1:
                    case 3:
                        autoPayment.setSelected(false);
                        PreferenceManager.saveInt("READER_CHAPTER_PAYMENT_AUTO", 2);
                        break;
                    case 2:
                        autoPayment.setSelected(true);
                        PreferenceManager.saveInt("READER_CHAPTER_PAYMENT_AUTO", 1);
                        break;
                }
            }
        });
        paymentRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReaderPaymentChapterActivity.this, RechargeMoneyActivity.class));
            }
        });
    }


    /**
     * 更新账户余额
     */
    public void accountBalanceUpdate() {
        // When logged out the balance text is left as it was. The formatting call is the same one
        // pushOrderInfo uses, so both paths render the balance alike.
        if (UserInfoManager.isLogin()) {
            final String stringBalance = getString(R.string.account_balance, UserInfoManager.getUserLogin().getKcoin());
            SpannableUtils.changeSizeColor(this, accountBalance, stringBalance, 18, 2, stringBalance.length() - 2, "#A40000", 2, stringBalance.length());
        }
    }

    @Override
    public void pushOrderInfo(final UserInfoBean userInfoBean, final BookChapterBean chapterBean, final int indexChapter) {
        // The listener is set again on every pushOrderInfo call and captures that call's
        // chapterBean and indexChapter. Login is checked when the button is tapped, not when the
        // data arrives.
        exchangeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoManager.isLogin()) {
                    showToast(R.string.account_login_please);
                    startActivity(new Intent(ReaderPaymentChapterActivity.this, LoginActivity.class));
                    return;
                }
                if (chapterBean != null) {
                    // Disabling the button before the request blocks a second tap from starting
                    // another payment. confirmEnabled is the view method that can turn it back on.
                    exchangeConfirm.setEnabled(false);
                    mPresenter.fromOrderPayment(ReaderPaymentChapterActivity.this, chapterBean, indexChapter);
                } else {
                    showToast(R.string.wrong_empty);
                }
            }
        });
        // The fresh user info is stored first, so the balance check and the getUserLogin read
        // below both see the new coin count.
        if (userInfoBean != null) {
            UserInfoManager.updateUserInfo(userInfoBean);
        }
        // When the balance is below the price and auto payment is on, the state moves from 1 to 3.
        // For example, kcoin 5 and price 10 with stored 1 saves 3. A stored 2 stays off.
        if (UserInfoManager.isLogin() && userInfoBean != null && chapterBean != null
                && userInfoBean.getKcoin() < chapterBean.getChapter_price()) { //余额不足
            final int auto = PreferenceManager.readInt("READER_CHAPTER_PAYMENT_AUTO", 2);
            if (auto == 1) {
                PreferenceManager.saveInt("READER_CHAPTER_PAYMENT_AUTO", 3);
            }
        }
        if (chapterBean != null) {
            paymentBookName.setText(chapterBean.getBook_name());
            paymentChapterName.setText(chapterBean.getChapter_name());
            // The price is formatted into the account_exchange string before its span styling is
            // applied.
            final String stringExchange = getString(R.string.account_exchange, chapterBean.getChapter_price());
            SpannableUtils.changeSizeColor(this, accountExchange, stringExchange, 3, stringExchange.length() - 2, 18, "#A40000");
        }
        if (UserInfoManager.isLogin()) {
            final String stringBalance = getString(R.string.account_balance, UserInfoManager.getUserLogin().getKcoin());
            SpannableUtils.changeSizeColor(this, accountBalance, stringBalance, 18, 2, stringBalance.length() - 2, "#A40000", 2, stringBalance.length());
        } else {
            // A logged-out user sees a balance of 0.
            final String stringBalance = getString(R.string.account_balance, 0);
            SpannableUtils.changeSizeColor(this, accountBalance, stringBalance, 18, 2, stringBalance.length() - 2, "#A40000", 2, stringBalance.length());
        }
        final int paymentAuto = PreferenceManager.readInt("READER_CHAPTER_PAYMENT_AUTO", 2);
        // States 1 and 3 both show the toggle as selected, so an insufficient balance does not
        // visibly turn auto payment off.
        switch (paymentAuto) {
            case 1:
            case 3:
                autoPayment.setSelected(true);
                break;
            case 2:
                autoPayment.setSelected(false);
                break;
        }
        // The content is revealed only once order data has been pushed, and the tips view is
        // hidden at the same time.
        mContainer.setVisibility(View.VISIBLE);
        showTipsView.setVisibility(View.GONE);
    }

    @Override
    public void paymentSuccess(BookChapterBean chapterBean) {
        showToast("购买成功");
        finish();
    }

    @Override
    public void error(WrongCategory error) {
        // The error view's retry button asks the presenter for the chapter order again.
        showTipsView.wrongShow(this, error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getChapterOrder(ReaderPaymentChapterActivity.this);
            }
        });
    }

    @Override
    public void error(String error) {
        showToast(error);
    }

    @Override
    public void confirmEnabled(boolean enabled) {
        // Hides any error tips as well as setting the button state.
        showTipsView.setVisibility(View.GONE);
        exchangeConfirm.setEnabled(enabled);
    }

    @Override
    public void userLoginSuccess() {
        // After a login elsewhere, only the balance text is refreshed.
        accountBalanceUpdate();
    }

    /**
     * The bean travels through BitIntentDataManager rather than as an extra. The extras carry only
     * its lookup key (the current time in milliseconds) and the chapter index.
     */
    public static Intent createIntent(Context context, BookChapterBean bean, int chapterIndex) {
        final Intent intent = new Intent(context, ReaderPaymentChapterActivity.class);
        final String key = String.valueOf(System.currentTimeMillis());
        intent.putExtra("data_key", key);
        intent.putExtra("data_index", chapterIndex);
        try {
            // Stores a clone when clone() succeeds. If it throws CloneNotSupportedException, the
            // caller's own bean is stored instead.
            BitIntentDataManager.getInstance().putData(key, bean.clone());
        } catch (CloneNotSupportedException e) {
            BitIntentDataManager.getInstance().putData(key, bean);
            e.printStackTrace();
        }
        return intent;
    }
}

/*
 * A full-screen white popup that confirms a chapter purchase. It shows the book and chapter names,
 * the price, the account balance and an auto-payment checkbox backed by the
 * READER_CHAPTER_PAYMENT_AUTO preference. initView caches the views and bindEvent wires them. The
 * caller fills the content with setEncryptBookChapterBean. Confirm and recharge clicks are
 * forwarded to PaymentClickListener, and accountBalanceUpdate refreshes the balance from the
 * logged-in user.
 */
package com.alvevan.book.mRead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.quarito.widget.simple.BaseActivity;

import com.rensalin.commoncontrol.manager.PreferenceManager;
import com.rensalin.commoncontrol.utils.SpannableUtils;
import com.alvevan.book.R;
import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.mPopup.BasePopupView;
import com.alvevan.book.manager.UserInfoManager;

public class ReaderPaymentPopup extends BasePopupView {
    private CommonNavigationBar mCommonNavigationBar;
    private TextView paymentBookName;
    private TextView paymentChapterName;
    private LinearLayout settingView;
    private ImageView autoPayment;
    private TextView accountExchange;
    private TextView accountBalance;
    private TextView paymentRecharge;
    private TextView exchangeConfirm;
    private BookChapterBean encryptBookChapterBean;
    private PaymentClickListener paymentClickListener;

    public ReaderPaymentPopup(BaseActivity context, int mLayout, PaymentClickListener paymentClickListener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, context, mLayout, new ColorDrawable(Color.WHITE));
        this.paymentClickListener = paymentClickListener;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mCommonNavigationBar = mView.findViewById(R.id.common_navigation_bar);
        paymentBookName = mView.findViewById(R.id.chapter_payment_bookname);
        paymentChapterName = mView.findViewById(R.id.chapter_payment_chaptername);
        settingView = mView.findViewById(R.id.chapter_payment_setting_view);
        autoPayment = mView.findViewById(R.id.chapter_payment_setting_auto);
        accountExchange = mView.findViewById(R.id.chapter_payment_account_exchange);
        accountBalance = mView.findViewById(R.id.chapter_payment_account_balance);
        paymentRecharge = mView.findViewById(R.id.chapter_payment_recharge);
        exchangeConfirm = mView.findViewById(R.id.chapter_payment_exchange_confirm);
    }

    @Override
    protected void bindEvent() {
        mCommonNavigationBar.setmCommonBarBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mCommonNavigationBar.setmCommonBarTitleText(R.string.confirm_payment);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From 2 the box is only shown checked and the preference stays 2. From 1 or 3 the
                // box is cleared and 2 is saved. Other values change nothing.
                int paymentAuto = PreferenceManager.readInt("READER_CHAPTER_PAYMENT_AUTO", 2);
                switch (paymentAuto) {
                    case 2:
                        autoPayment.setSelected(true);
                        break;
                    case 1:
                    case 3:
                        autoPayment.setSelected(false);
                        PreferenceManager.saveInt("READER_CHAPTER_PAYMENT_AUTO", 2);
                        break;
                }
            }
        });
        paymentRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentClickListener != null) paymentClickListener.Recharge();
            }
        });
        exchangeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing until both a listener and a chapter from
                // setEncryptBookChapterBean are present.
                if (paymentClickListener != null && encryptBookChapterBean != null)
                    paymentClickListener.ExchangeConfirm(encryptBookChapterBean);
            }
        });
    }

    /**
     * A null chapter leaves the name and price views as they were, but the balance and checkbox
     * are still refreshed.
     */
    public void setEncryptBookChapterBean(UserInfoBean userInfoBean, BookChapterBean encryptBookChapterBean) {
        this.encryptBookChapterBean = encryptBookChapterBean;
        if (encryptBookChapterBean != null) {
            paymentBookName.setText(encryptBookChapterBean.getBook_name());
            paymentChapterName.setText(encryptBookChapterBean.getChapter_name());
            String stringExchange = mContext.getString(R.string.account_exchange, encryptBookChapterBean.getChapter_price());
            // The numbers passed with the text are derived from the formatted string's length, so
            // they depend on the wording of the account_exchange resource.
            SpannableUtils.changeSizeColor(mContext, accountExchange, stringExchange, 3, stringExchange.length() - 2, 18, "#A40000");
        }

        // Login is checked through UserInfoManager, but the balance shown comes from the
        // userInfoBean argument.
        if (UserInfoManager.isLogin()) {
            String stringBalance = mContext.getString(R.string.account_balance, userInfoBean.getKcoin());
            SpannableUtils.changeSizeColor(mContext, accountBalance, stringBalance, 18, 2, stringBalance.length() - 2, "#A40000", 2, stringBalance.length());
        }else {
            // When logged out, the balance is shown as 0.
            String stringBalance = mContext.getString(R.string.account_balance, 0);
            SpannableUtils.changeSizeColor(mContext, accountBalance, stringBalance, 18, 2, stringBalance.length() - 2, "#A40000", 2, stringBalance.length());
        }

        // The checkbox mirrors the preference: 2 unchecked, 1 or 3 checked. Any other value leaves
        // it as it was.
        int paymentAuto = PreferenceManager.readInt("READER_CHAPTER_PAYMENT_AUTO", 2);
        switch (paymentAuto) {
            case 2:
                autoPayment.setSelected(false);
                break;
            case 1:
            case 3:
                autoPayment.setSelected(true);
                break;
        }
    }

    @Override
    protected void bindEmbed() {
    }

    /**
     * ExchangeConfirm receives the chapter stored by setEncryptBookChapterBean.
     */
    public interface PaymentClickListener {
        void Recharge();

        void ExchangeConfirm(BookChapterBean nextVipChapter);
    }

    /**
     * Reads the balance from UserInfoManager instead of a passed bean. When logged out it does
     * nothing, so the previous text stays.
     */
    public void accountBalanceUpdate() {
        if (UserInfoManager.isLogin()) {
            String stringBalance = mContext.getString(R.string.account_balance, UserInfoManager.getUserLogin().getKcoin());
            SpannableUtils.changeSizeColor(mContext, accountBalance, stringBalance, 18, 2, stringBalance.length() - 2, "#A40000", 2, stringBalance.length());
        }
    }
}

package com.alvevan.book.mPopup;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvevan.book.R;
import com.alvevan.book.bean.PaymentChannel;
import com.alvevan.book.bean.RechargeMoneyConfig;

/**
 * Centre popup for paying a recharge amount: shows the amount, one choice per PaymentChannel
 * (the first is chosen at the start) and hands the amount with the chosen channel to
 * PaymentListener on confirm. It stays open after confirm; the activity closes it once the
 * payment succeeded.
 */
public class RechargePaymentPopup extends BasePopupView {

    // These fields have no initializer: the base constructor fills them through initView, and an
    // initializer would run afterwards and undo that.
    private ImageView paymentClose;
    private TextView paymentAmount;
    private RadioGroup paymentChannels;
    private TextView paymentConfirm;
    private RechargeMoneyConfig moneyConfig;
    private PaymentListener paymentListener;

    public interface PaymentListener {
        void recharge(RechargeMoneyConfig moneyConfig, PaymentChannel paymentChannel);
    }

    public RechargePaymentPopup(Activity context, int mLayout, PaymentListener paymentListener) {
        super(context, mLayout);
        this.paymentListener = paymentListener;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        paymentClose = mView.findViewById(R.id.recharge_payment_close);
        paymentAmount = mView.findViewById(R.id.recharge_payment_amount);
        paymentChannels = mView.findViewById(R.id.recharge_payment_channels);
        paymentConfirm = mView.findViewById(R.id.recharge_payment_confirm);

        int rowHeight = dp(52);
        int iconSize = dp(24);
        for (PaymentChannel channel : PaymentChannel.values()) {
            RadioButton row = new RadioButton(mContext);
            row.setId(View.generateViewId());
            row.setTag(channel);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setText(channel.getChannelName());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            Drawable icon = ContextCompat.getDrawable(mContext, channel.getChannelIcon());
            if (icon != null) {
                icon.setBounds(0, 0, iconSize, iconSize);
                row.setCompoundDrawables(icon, null, null, null);
                row.setCompoundDrawablePadding(dp(12));
            }
            paymentChannels.addView(row, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    @Override
    protected void bindEvent() {
        paymentClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        paymentConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to pay until setRechargeMoneyConfig has given an amount.
                View row = paymentChannels.findViewById(paymentChannels.getCheckedRadioButtonId());
                if (paymentListener != null && moneyConfig != null && row != null) {
                    paymentListener.recharge(moneyConfig, (PaymentChannel) row.getTag());
                }
            }
        });
    }

    @Override
    protected void bindEmbed() {
        paymentChannels.check(paymentChannels.getChildAt(0).getId());
    }

    /**
     * The amount to pay, shown as price and coins, e.g. rmb 6 and kb 600 read "￥6（600书币）".
     */
    public void setRechargeMoneyConfig(RechargeMoneyConfig moneyConfig) {
        this.moneyConfig = moneyConfig;
        if (moneyConfig != null) {
            paymentAmount.setText("￥" + moneyConfig.getRmb() + "（" + moneyConfig.getKb() + "书币）");
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}

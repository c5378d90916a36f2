/*
 * Turns a payment-result broadcast into user feedback by mapping its errCode extra to a toast.
 * Code 0 also posts the same coin change on RxBus "user_info_change" that the QQ callback posts.
 */
package com.alvevan.book.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hwangjr.rxbus.RxBus;
import com.alvevan.book.NovelApplication;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.utils.ToastUtils;

public class WxPayResultBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.alvevan.book.ACTIONS_PAYMENT_LISTENER")) {
            // If the extra is missing, the default 999 matches no case, so nothing is shown or
            // posted; other codes outside 0 to -5 are dropped the same way.
            int errCode = intent.getIntExtra("errCode", 999);
            switch (errCode) {
                case 0:
                    showToast("充值成功");
                    RxBus.get().post("user_info_change", RxBusFlag.AccountInfoChangeFlag.COIN);
                    break;
                case -1:
                    showToast("错误:-1");
                    break;
                case -2:
                    showToast("取消");
                    break;
                case -3:
                    showToast("error:-3");
                    break;
                case -4:
                    showToast("error:-4");
                    break;
                case -5:
                    showToast("error:-5");
                    break;
            }
        }
    }

    private void showToast(String message) {
        // Uses the application instance rather than the context passed to onReceive.
        ToastUtils.showToast(NovelApplication.getInstance(), message);
    }
}

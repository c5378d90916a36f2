/*
 * Finishes the QQ payment flow: the QQ open API parses each incoming intent and calls
 * onOpenResponse with the result. A payment response closes this activity, shows a success or
 * failure toast and, on success only, posts a coin change on the RxBus "user_info_change" event.
 * The activity registers with RxBus when created and unregisters when destroyed.
 */
package com.alvevan.book.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hwangjr.rxbus.RxBus;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.alvevan.book.constants.ConfigConstants;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.utils.ToastUtils;

public class CallbackActivity extends Activity implements IOpenApiListener {

    IOpenApi qqOpenApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onNewIntent uses this field, so it must be set here before any intent is handled.
        qqOpenApi = OpenApiFactory.getInstance(this, ConfigConstants.TencentKey.RECHARGE_TENCENT_APPID);
        qqOpenApi.handleIntent(getIntent(), this);
        RxBus.get().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this newest callback rather
        // than the launching one.
        setIntent(intent);
        qqOpenApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        // Null and non-payment responses are ignored, and the activity then stays open.
        if (baseResponse != null && baseResponse instanceof PayResponse) {
            finish();              //结束本活动

            PayResponse payResponse = (PayResponse)baseResponse;
            if(payResponse.isSuccess())
            {
                RxBus.get().post("user_info_change", RxBusFlag.AccountInfoChangeFlag.COIN);
                // The toasts use the application context, which stays valid after finish closes
                // this activity.
                ToastUtils.showToast(getApplicationContext(), "支付成功");
            }
            else
            {
                ToastUtils.showToast(getApplicationContext(), "支付失败");
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        RxBus.get().unregister(this);
        super.onDestroy();
    }
}

package com.alvevan.book.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alvevan.book.constants.ConfigConstants;

/**
 * WeChat pay results: WeChat starts this activity with its answer, which is handed on as the
 * broadcast that WxPayResultBroadcastReceiver waits for (extra errCode: 0 paid, -2 cancelled, ...).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, ConfigConstants.WechatKey.RECHARGE_WECHAT_APPID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("com.alvevan.book.ACTIONS_PAYMENT_LISTENER");
        intent.putExtra("errCode", resp.errCode);
        sendBroadcast(intent);
    }
}

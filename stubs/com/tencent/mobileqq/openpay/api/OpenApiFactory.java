// Stand-in for the QQ wallet SDK's api.OpenApiFactory (com.tencent.mobileqq.openpay), which no
// registry serves. Mobile QQ counts as installed and able to pay, but nothing is paid: a valid
// PayApi is answered at once by starting the app's <package>.wxapi.CallbackActivity (on the
// order's callback scheme) with a PayResponse that is not successful, which handleIntent rebuilds
// there.
package com.tencent.mobileqq.openpay.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {
    private static final String EXTRA_RET_CODE = "qq_resp_retCode";

    public static IOpenApi getInstance(Context context, String appId) {
        return new StandInApi(context);
    }

    private static final class StandInApi implements IOpenApi {
        private final Context mContext;

        StandInApi(Context context) {
            mContext = context;
        }

        @Override
        public boolean isMobileQQInstalled() {
            return true;
        }

        @Override
        public boolean isMobileQQSupportApi(String apiName) {
            return "pay".equals(apiName);
        }

        @Override
        public boolean execApi(BaseApi api) {
            if (!(api instanceof PayApi) || !api.checkParams()) {
                return false;
            }
            Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(((PayApi) api).callbackScheme + "://pay"));
            answer.setClassName(mContext.getPackageName(), mContext.getPackageName() + ".wxapi.CallbackActivity");
            answer.putExtra(EXTRA_RET_CODE, -1);
            if (!(mContext instanceof Activity)) {
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IOpenApiListener listener) {
            if (intent == null || !intent.hasExtra(EXTRA_RET_CODE) || listener == null) {
                return false;
            }
            PayResponse response = new PayResponse();
            response.retCode = intent.getIntExtra(EXTRA_RET_CODE, -1);
            listener.onOpenResponse(response);
            return true;
        }
    }
}

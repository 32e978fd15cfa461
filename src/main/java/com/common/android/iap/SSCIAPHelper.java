/*
 * Checks whether the Play Store billing service can be resolved. onStartSetupBilling asks the
 * package manager for services that answer the bind action inside the store package. It builds an
 * IapResult from the answer and reports it to the setup listener on the calling thread before
 * returning.
 */
package com.common.android.iap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 支付环境初始化：检查Google Play的支付服务能否绑定
 */
public class SSCIAPHelper {
    private static final String BILLING_BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String BILLING_PACKAGE = "com.android.vending";

    private final Context context;
    private String publicKey;
    private OnSetupListener setupListener;

    public SSCIAPHelper(Context context) {
        this.context = context;
    }

    /**
     * Google Play的公钥，用于验证购买
     */
    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setSetupBillingListener(OnSetupListener listener) {
        this.setupListener = listener;
    }

    public void onStartSetupBilling() {
        Intent intent = new Intent(BILLING_BIND_ACTION);
        intent.setPackage(BILLING_PACKAGE);
        // Only resolution is checked and no service is bound. A non-empty list alone counts as
        // success; null or empty counts as failure.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        IapResult result = services != null && !services.isEmpty()
                ? new IapResult(true, "Setup successful.")
                : new IapResult(false, "Billing service unavailable on device.");
        // With no listener set the result is discarded, so call setSetupBillingListener before
        // onStartSetupBilling.
        if (setupListener != null) {
            setupListener.onIabSetupFinished(result);
        }
    }
}

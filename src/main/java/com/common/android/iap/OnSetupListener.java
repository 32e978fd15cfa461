/*
 * Called once for each onStartSetupBilling call, with whether the billing service was found.
 */
package com.common.android.iap;

/**
 * 支付环境初始化结果侦听
 */
public interface OnSetupListener {
    void onIabSetupFinished(IapResult result);
}

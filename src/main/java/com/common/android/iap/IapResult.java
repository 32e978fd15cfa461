/*
 * Immutable result of a billing step. The helper's success case prints as IapResult: success
 * (Setup successful.).
 */
package com.common.android.iap;

/**
 * 支付操作的结果
 */
public class IapResult {
    private final boolean success;
    private final String message;

    public IapResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "IapResult: " + (success ? "success" : "failure") + " (" + message + ")";
    }
}

/*
 * Failure reasons passed to onAdsFailed. MkRectDfp reports NETWORK_INVALID_STATE when loadAd
 * throws and NETWORK_NO_FILL otherwise.
 */
package com.common.android.ads;

/**
 * 广告加载失败的原因
 */
public enum AdsErrorCode {
  UNSPECIFIED,
  NETWORK_INVALID_STATE,
  NETWORK_NO_FILL
}

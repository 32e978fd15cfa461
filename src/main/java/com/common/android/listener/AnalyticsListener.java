/*
 * Two event shapes: category and action, or those plus a label and a numeric value, matching the
 * two AnalyticsCenter.sendEvent forms.
 */
package com.common.android.listener;

/**
 * 统计事件侦听
 */
public interface AnalyticsListener {
    void onAnalytics(String category, String action);

    void onAnalytics(String category, String action, String label, long value);
}

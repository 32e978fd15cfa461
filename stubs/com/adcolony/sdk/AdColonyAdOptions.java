package com.adcolony.sdk;

/**
 * Stand-in for the AdColony ad SDK (an ad service, not rebuilt here): it carries nothing here.
 */
public class AdColonyAdOptions {
}

package com.yandex.mobile.ads.common;

/**
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves: a plain ad service with no network behind it. Passed to listeners; this service never fills it.
 */
public class AdRequestError {
}

// Stand-in for the ad network SDK's AdListener: the callbacks that the app's listener overrides.
package com.ihneorpwtt.mhlgjpoqxk212790;

public interface AdListener {

    /** The kind of ad that was cached; the stand-in caches none. */
    enum AdType {
    }

    void onSDKIntegrationError(String message);

    void onSmartWallAdShowing();

    void onSmartWallAdClosed();

    void onAdError(String message);

    void onAdCached(AdType adType);

    void noAdAvailableListener();
}

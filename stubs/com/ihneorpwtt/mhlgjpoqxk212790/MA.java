// Stand-in for the ad network SDK's MA. No ad network can be reached: the smart wall answers that no
// ad is available, and the 360 ad shows nothing.
package com.ihneorpwtt.mhlgjpoqxk212790;

import android.app.Activity;

public class MA {

    private final AdListener listener;

    public MA(Activity activity, AdListener listener, boolean caching) {
        this.listener = listener;
    }

    public void callSmartWallAd() {
        listener.noAdAvailableListener();
    }

    public void call360Ad(Activity activity, int adSpace, boolean caching, AdListener listener) {
    }
}

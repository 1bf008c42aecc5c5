// Stand-in for the ad network's BroadcastProcess (see README): it shows no ads and does nothing
// beyond letting the app's code run. Only the members the app calls are here.
package com.bth.studio;

import android.content.Context;
import android.view.View;

import unnamed.AdCallback;

public final class BroadcastProcess {

    private BroadcastProcess() {
    }

    public static void init(Context context) {
    }

    public static void loadBanner(Context context, View container, String facebookId,
                                  String admobId) {
    }

    public static void loadInterstitial(Context context, String facebookId, String admobId) {
    }

    public static void requestInterstitial(Context context, AdCallback callback) {
    }

    public static void showInterstitial(AdCallback callback) {
    }

    public static void showInterstitial(Context context, AdCallback callback) {
    }

    public static void process(Context context) {
    }
}

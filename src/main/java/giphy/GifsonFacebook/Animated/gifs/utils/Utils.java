/*
 * Static helpers for activities. They start ad loads, show an interstitial only once it is ready,
 * check for an active connected network and hide the soft keyboard.
 */
package giphy.GifsonFacebook.Animated.gifs.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Utils {

    /**
     * Loads the banner, when there is one, and an interstitial to show later.
     */
    public static InterstitialAd initAds(Activity activity, AdView adView) {
        if (adView != null) {
            adView.loadAd(new AdRequest.Builder().build());
        }
        // Each call creates a new interstitial and starts loading it. The caller keeps the
        // returned object and passes it to showInterstitialAd.
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    /**
     * Shows the interstitial only once it has loaded; otherwise nothing happens.
     */
    public static void showInterstitialAd(Activity activity, InterstitialAd interstitialAd) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Returns false when there is no active network at all and when the active one is not
     * connected. It returns true only when both checks pass.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void hideSoftKeyboard(Activity activity) {
        // Only the focused view's window token can close the keyboard. With nothing focused, the
        // call is skipped.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 asks for no special hide conditions.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

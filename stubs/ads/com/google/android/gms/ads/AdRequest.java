// Stand-in for the ad service's AdRequest (the ad SDK is not served here): the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

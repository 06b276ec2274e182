/*
 * Sends error messages to Android's log under the given tag.
 */
package giphy.GifsonFacebook.Animated.gifs.utils;

import android.util.Log;

public class Debug {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}

/*
 * Holds a single shared timeout value as a mutable public static field.
 */
package giphy.GifsonFacebook.Animated.gifs.utils;

public class Constant {

    public static int TIMEOUT = 60000; // 60 sec.
}

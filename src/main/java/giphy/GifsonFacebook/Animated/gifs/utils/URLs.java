/*
 * Builds endpoint strings by appending tags/ and search/ to one base address, and keeps a key
 * string beside them.
 */
package giphy.GifsonFacebook.Animated.gifs.utils;

public class URLs {
    public static String URL = "https://api.riffsy.com/v1/";


    public static String URL_BASE = URL+"/api/";




    public static String KEY = "YOUR_RIFFSY_API_KEY";
    public static String TRENDING_API = URL+"tags/";
    public static String TAGS_API = URL+"search/";
}

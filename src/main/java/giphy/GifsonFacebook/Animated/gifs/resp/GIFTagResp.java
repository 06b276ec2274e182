/*
 * Gson maps each tag object's image, name, path and searchterm JSON keys onto these public string
 * fields.
 */
package giphy.GifsonFacebook.Animated.gifs.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GIFTagResp implements Serializable {

    @SerializedName("image")
    public String image;
    @SerializedName("name")
    public String name;
    @SerializedName("path")
    public String path;
    @SerializedName("searchterm")
    public String searchterm;

}

/*
 * Gson fills this holder from a JSON object's tags array, building one GIFTagResp per element.
 */
package giphy.GifsonFacebook.Animated.gifs.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GIfInfoResp implements Serializable {
    @SerializedName("tags")
    public List<GIFTagResp> gifTagResps;
}

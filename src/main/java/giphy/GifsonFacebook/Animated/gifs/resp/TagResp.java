/*
 * Gson maps a response whose results array holds entries with a creation string and a media list.
 * Each media entry carries tinygif and mp4 objects, and both of those hold preview and url
 * strings.
 */
package giphy.GifsonFacebook.Animated.gifs.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TagResp implements Serializable{

    @SerializedName("results")
    public List<Result> results;
    public class Result{
        @SerializedName("media")
        public List<MediaResult> media;
        @SerializedName("created")
        public String created;

        public class MediaResult{
            /**
             * The JSON key tinygif lands in a field named gif, not tinygif.
             */
            @SerializedName("tinygif")
            public GIF gif;
            @SerializedName("mp4")
            public MP4 mp4;
            public class GIF{
                @SerializedName("preview")
                public String preview;
                @SerializedName("url")
                public String url;
            }
            public class MP4{
                @SerializedName("preview")
                public String preview;
                @SerializedName("url")
                public String url;
            }
        }

    }


}

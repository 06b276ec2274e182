/*
 * Binds a list of GIFTagResp entries to grid cells that show each entry's image and name, loading
 * the images through the shared Universal Image Loader singleton. It mirrors TagsAdapter: the
 * constructor configures the loader and builds the placeholder display options, binding starts an
 * image load whose listener toggles the cell's spinner, and addAll, add and remove edit the
 * backing list with matching notifications. Unlike TagsAdapter, binding resets each cell to the
 * placeholder and CENTER_INSIDE before loading, and fills the label with the entry's name.
 */
package giphy.GifsonFacebook.Animated.gifs.adapter;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import giphy.GifsonFacebook.Animated.gifs.R;
import giphy.GifsonFacebook.Animated.gifs.resp.GIFTagResp;
import giphy.GifsonFacebook.Animated.gifs.utils.Debug;

import java.util.ArrayList;

public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.ViewHolder> {

    /**
     * Backing list; getAll returns this same instance, not a copy.
     */
    private ArrayList<GIFTagResp> items = new ArrayList<>();
    ImageLoader imageLoader;
    FragmentActivity context;
    DisplayImageOptions defaultOptions;

    public TrendingAdapter(FragmentActivity context) {
        this.context = context;
        // Sets up the loader before displayImage can be called from onBindViewHolder.
        initImageLoader();
        // The placeholder shows while an image loads or when its URI is empty; images are cached
        // on disk and in memory as RGB_565 and faded in over 400 ms.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.search_powered_by_riffsy)
                .showImageForEmptyUri(R.drawable.search_powered_by_riffsy)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gif_tag, parent, false);
        return new ViewHolder(v);
    }

    public ArrayList<GIFTagResp> getAll() {
        return items;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GIFTagResp item = items.get(position);
        // Resets a recycled cell to the placeholder and CENTER_INSIDE, undoing the CENTER_CROP
        // that a previous successful load left behind.
        holder.ivGifImage.setImageResource(R.drawable.search_powered_by_riffsy);
        holder.ivGifImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // item.image is the URL loaded into the cell.
        imageLoader.displayImage(item.image, holder.ivGifImage, defaultOptions,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        holder.mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // Only a loaded image is cropped to fill the cell; failed or cancelled
                        // loads leave the scale type at CENTER_INSIDE.
                        holder.ivGifImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        holder.mProgressBar.setVisibility(View.GONE);
                    }
                });
        // Unlike in TagsAdapter, the shared layout's label stays visible and shows the entry's
        // name.
        holder.tvTags.setText(item.name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public GIFTagResp getItem(int position) {
        return items.get(position);
    }

    public void addAll(ArrayList<GIFTagResp> item) {
        // A null argument leaves the list untouched but still triggers a full refresh.
        if (item != null) {
            items.clear();
            items.addAll(item);
        }
        Debug.e("call", "addall");
        notifyDataSetChanged();
    }

    public void add(GIFTagResp item, int position) {
        // position must lie between 0 and the current size inclusive.
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(GIFTagResp item) {
        // Relies on equals to find the item; an absent item yields -1, and the remove call then
        // throws.
        int position = items.indexOf(item);
        items.remove(position);
        notifyItemRemoved(position);
    }

    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400))
                .build();
        // The weak-reference memory cache lets bitmaps be reclaimed when memory runs low.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCache(
                new WeakMemoryCache()).defaultDisplayImageOptions(defaultOptions).build();
        // This is the same singleton TagsAdapter configures; only the first init call in the
        // process takes effect.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGifImage;
        TextView tvTags;
        ProgressBar mProgressBar;

        public ViewHolder(View view) {
            super(view);
            ivGifImage = view.findViewById(R.id.ivGifImage);
            tvTags = view.findViewById(R.id.tvTags);
            mProgressBar = view.findViewById(R.id.mProgressBar);

        }
    }
}

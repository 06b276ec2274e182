/*
 * Binds a list of TagResp.Result entries to grid cells, each showing a preview image fetched by
 * Universal Image Loader. The constructor first configures the shared ImageLoader singleton, then
 * builds per-cell options that show a placeholder drawable while an image loads or when its URI is
 * empty. Binding asks the loader for the first media entry's gif preview and uses the listener
 * callbacks to show and hide the cell's spinner. addAll replaces the whole list, while add and
 * remove change single positions and notify only those rows.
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
import giphy.GifsonFacebook.Animated.gifs.resp.TagResp;
import giphy.GifsonFacebook.Animated.gifs.utils.Debug;

import java.util.ArrayList;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.ViewHolder> {

    /**
     * The adapter's backing list; getAll hands out this same list, so callers who change it must
     * make the matching notify call themselves.
     */
    private ArrayList<TagResp.Result> items = new ArrayList<>();
    ImageLoader imageLoader;
    FragmentActivity context;
    DisplayImageOptions defaultOptions;

    public TagsAdapter(FragmentActivity context) {
        this.context = context;
        // The loader has to be initialized before any displayImage call in onBindViewHolder.
        initImageLoader();
        // Per-cell options passed to displayImage: a placeholder during loading and for an empty
        // URI, disk and memory caching, RGB_565 bitmaps at two bytes per pixel, and a 400 ms
        // fade-in.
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

    public ArrayList<TagResp.Result> getAll() {
        return items;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TagResp.Result item = items.get(position);
        // Clears the image left over in a recycled cell before the new load starts.
        holder.ivGifImage.setImageResource(0);
        // Uses the first media entry's preview, so each result needs at least one media entry with
        // a gif.
        imageLoader.displayImage(item.media.get(0).gif.preview, holder.ivGifImage, defaultOptions,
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
                        // The scale type is set only here and never reset on bind, so a recycled
                        // cell keeps CENTER_CROP while its next image loads.
                        holder.ivGifImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        holder.mProgressBar.setVisibility(View.GONE);
                    }
                });
        // The layout is shared with TrendingAdapter, which fills this label; tag results hide it.
        holder.tvTags.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public TagResp.Result getItem(int position) {
        return items.get(position);
    }

    public void addAll(ArrayList<TagResp.Result> item) {
        // A null list keeps the current items, but the whole grid is still redrawn.
        if (item != null) {
            items.clear();
            items.addAll(item);
        }
        Debug.e("call", "addall");
        notifyDataSetChanged();
    }

    public void add(TagResp.Result item, int position) {
        // position must lie between 0 and the current size inclusive, or ArrayList.add throws.
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(TagResp.Result item) {
        // The item is found by equals and must be present, since indexOf returns -1 otherwise and
        // the remove call then throws.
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
        // WeakMemoryCache holds bitmaps through weak references, so the garbage collector can
        // reclaim them under memory pressure.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCache(
                new WeakMemoryCache()).defaultDisplayImageOptions(defaultOptions).build();
        // ImageLoader is a process-wide singleton that TrendingAdapter also sets up; after the
        // first init, later init calls leave the existing configuration in place.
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

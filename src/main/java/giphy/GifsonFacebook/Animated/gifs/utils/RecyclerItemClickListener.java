/*
 * Watches the touches that reach the RecyclerView without consuming them. Each event goes to a
 * GestureDetector. A finished single tap is reported back to onInterceptTouchEvent. A long press
 * arrives later through the detector's own callback. Each intercepted event stores its
 * RecyclerView, so the long-press callback, which gets no view, can find the cell under the
 * finger. Because interception always returns false, scrolling and the cells' own touch handling
 * carry on as usual.
 */
package giphy.GifsonFacebook.Animated.gifs.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap on a RecyclerView cell into onItemClick and a long press into onItemLongPress, each
 * with the cell and its adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View childView, int position);

        void onItemLongPress(View childView, int position);
    }

    OnItemClickListener listener;
    GestureDetector gestureDetector;
    RecyclerView recyclerView;

    public RecyclerItemClickListener(Context context, OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true on finger-up makes gestureDetector.onTouchEvent return true for
                // that event, which is how onInterceptTouchEvent recognises a tap.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // recyclerView is set before any event reaches the detector, so it is already
                // known when a long press fires.
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    listener.onItemLongPress(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        recyclerView = view;
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        if (gestureDetector.onTouchEvent(e) && childView != null) {
            listener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

// Stand-in for com.github.stfalcon-studio:StfalconImageViewer (com.stfalcon.imageviewer.StfalconImageViewer),
// which no registry serves. Shows the images full screen in a dialog, one page each, swiped
// sideways, each loaded through the caller's ImageLoader, with the overlay view on top; a vertical
// fling closes it when swipe-to-dismiss is allowed. The opening transition from the source image and
// pinch zoom are not rebuilt.
package com.stfalcon.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.imageviewer.listeners.OnImageChangeListener;
import com.stfalcon.imageviewer.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StfalconImageViewer<T> {

    private final Builder<T> builder;
    private Dialog dialog;
    private int currentPosition;

    private StfalconImageViewer(Builder<T> builder) {
        this.builder = builder;
        this.currentPosition = builder.startPosition;
    }

    public void show() {
        Context context = builder.context;
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        Window window = dialog.getWindow();
        if (window != null && builder.hiddenStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        GestureDetector flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
                // A fling closes the viewer when its vertical speed is over twice the horizontal
                // one: 3000 against 1000 closes it, 1500 against 1000 does not. In the library the
                // image instead follows the vertical drag and closes once pulled far enough.
                if (Math.abs(velocityY) > Math.abs(velocityX) * 2) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        FrameLayout container = new FrameLayout(context) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                if (builder.swipeToDismiss && flingDetector.onTouchEvent(ev)) {
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            }
        };
        // The background is fixed black here, while the library's Builder lets the caller choose
        // it through withBackgroundColor, which this stub does not offer.
        container.setBackgroundColor(Color.BLACK);

        RecyclerView pager = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(new PageAdapter());
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position != RecyclerView.NO_POSITION && position != currentPosition) {
                    currentPosition = position;
                    if (builder.imageChangeListener != null) {
                        builder.imageChangeListener.onImageChange(position);
                    }
                }
            }
        });
        pager.scrollToPosition(currentPosition);
        container.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (builder.overlayView != null) {
            if (builder.overlayView.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.overlayView.getParent()).removeView(builder.overlayView);
            }
            container.addView(builder.overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        dialog.setContentView(container);
        dialog.show();
    }

    /**
     * The dialog closes at once. The library's viewer also has close() for an animated exit, and
     * it calls a dismiss listener given to its Builder. Neither exists in this stub.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            builder.imageLoader.loadImage((ImageView) holder.itemView, builder.images.get(position));
        }

        @Override
        public int getItemCount() {
            return builder.images.size();
        }
    }

    /**
     * The library's Builder also takes options such as images margin, container padding, zooming
     * and a dismiss listener. This stub has only the options below, so code that calls the others
     * will not compile against it.
     */
    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private final ImageLoader<T> imageLoader;
        private int startPosition = 0;
        private View overlayView;
        private boolean hiddenStatusBar = true;
        private boolean swipeToDismiss = true;
        private OnImageChangeListener imageChangeListener;

        public Builder(Context context, List<T> images, ImageLoader<T> imageLoader) {
            this.context = context;
            this.images = new ArrayList<>(images);
            this.imageLoader = imageLoader;
        }

        public Builder<T> withStartPosition(int position) {
            this.startPosition = position;
            return this;
        }

        public Builder<T> withOverlayView(View view) {
            this.overlayView = view;
            return this;
        }

        public Builder<T> withHiddenStatusBar(boolean value) {
            this.hiddenStatusBar = value;
            return this;
        }

        public Builder<T> allowSwipeToDismiss(boolean value) {
            this.swipeToDismiss = value;
            return this;
        }

        /** Accepted for the library's API; the stand-in opens without the transition animation. */
        public Builder<T> withTransitionFrom(ImageView imageView) {
            return this;
        }

        public Builder<T> withImageChangeListener(OnImageChangeListener imageChangeListener) {
            this.imageChangeListener = imageChangeListener;
            return this;
        }

        public StfalconImageViewer<T> build() {
            return new StfalconImageViewer<>(this);
        }

        public StfalconImageViewer<T> show() {
            StfalconImageViewer<T> viewer = build();
            viewer.show();
            return viewer;
        }
    }
}

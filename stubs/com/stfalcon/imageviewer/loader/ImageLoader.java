// Stand-in for com.github.stfalcon-studio:StfalconImageViewer (com.stfalcon.imageviewer.loader.ImageLoader),
// which no registry serves.
package com.stfalcon.imageviewer.loader;

import android.widget.ImageView;

public interface ImageLoader<T> {
    void loadImage(ImageView imageView, T image);
}

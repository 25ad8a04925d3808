// Stand-in for com.github.stfalcon-studio:StfalconImageViewer
// (com.stfalcon.imageviewer.listeners.OnImageChangeListener), which no registry serves.
package com.stfalcon.imageviewer.listeners;

public interface OnImageChangeListener {
    void onImageChange(int position);
}

/*
 * Passes an image url together with the PhotoView that the tap came from.
 */
package com.quaritix.quaritix.callback;

import com.bm.library.PhotoView;

public interface OnImageClickListener {
    void onImageClick(String url, PhotoView photoView);
}

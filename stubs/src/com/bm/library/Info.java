// Stand-in for bm-x PhotoView (com.bm.library.Info), which is not served here. Where a PhotoView sits
// on the screen, taken by PhotoView.getInfo() so another PhotoView can animate from or to that place.
package com.bm.library;

public class Info {

    final int left;
    final int top;
    final int width;
    final int height;

    Info(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}

// Stand-in for XRichText (cn.droidlover.xrichtext.ImageLoader), which is not served here. Fetches the
// bitmap of an image of the rich text; XRichText calls it on a background thread.
package cn.droidlover.xrichtext;

import android.graphics.Bitmap;

import java.io.IOException;

public interface ImageLoader {

    Bitmap getBitmap(String url) throws IOException;
}

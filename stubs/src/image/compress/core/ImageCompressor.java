// Stand-in for image.compress.core.ImageCompressor (no such library is known; its one caller uses it
// exactly like Luban). It hands the work to the Luban stand-in, which really compresses the image:
// with(context).load(path).setCompressListener(listener).launch().
package image.compress.core;

import android.content.Context;

import top.zibin.luban.Luban;

public final class ImageCompressor {

    private ImageCompressor() {
    }

    public static Luban.Builder with(Context context) {
        return Luban.with(context);
    }
}

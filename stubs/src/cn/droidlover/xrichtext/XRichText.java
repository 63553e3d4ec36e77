// Stand-in for XRichText (cn.droidlover.xrichtext.XRichText), which is not served here. A TextView that
// shows HTML text with its <img> images inline: text(html) shows the text at once, then loads each
// image with the ImageLoader on a background thread and puts it in place, sized and aligned as the
// callback's onFix set it (width/height in pixels, -1 = the view's width, -2 = from the image).
// Taps on an image go to onImageClick with all image urls and its index; taps on a link go to
// onLinkClick, and open the link when that returns false.
package cn.droidlover.xrichtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class XRichText extends TextView {

    public enum Style {
        CENTER
    }

    /**
     * Size and alignment of one image, handed to BaseClickCallback.onFix before it is shown.
     */
    public static class ImageHolder {

        private final String src;
        private Style style;
        private int width;
        private int height;

        ImageHolder(String src, int width, int height) {
            this.src = src;
            this.width = width;
            this.height = height;
        }

        public void setStyle(Style style) {
            this.style = style;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * What the rich text tells its user; override the parts needed.
     */
    public static class BaseClickCallback {

        public void onFix(ImageHolder holder) {
        }

        public void onImageClick(List<String> imageUrls, int position) {
        }

        /**
         * @return true when the link was handled, false to open it
         */
        public boolean onLinkClick(String url) {
            return false;
        }
    }

    private BaseClickCallback callback = new BaseClickCallback();
    private ImageLoader imageLoader;

    public XRichText(Context context) {
        super(context);
    }

    public XRichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRichText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XRichText callback(BaseClickCallback callback) {
        this.callback = callback;
        return this;
    }

    public XRichText imageDownloader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public void text(String html) {
        final List<String> imageUrls = new ArrayList<>();
        final List<ImageDrawable> drawables = new ArrayList<>();
        Spanned spanned = Html.fromHtml(html == null ? "" : html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                ImageDrawable drawable = new ImageDrawable();
                imageUrls.add(source);
                drawables.add(drawable);
                return drawable;
            }
        }, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);

        ImageSpan[] imageSpans = text.getSpans(0, text.length(), ImageSpan.class);
        for (ImageSpan imageSpan : imageSpans) {
            ImageDrawable drawable = (ImageDrawable) imageSpan.getDrawable();
            final int index = drawables.indexOf(drawable);
            int start = text.getSpanStart(imageSpan);
            int end = text.getSpanEnd(imageSpan);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    callback.onImageClick(imageUrls, index);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ImageHolder holder = new ImageHolder(imageSpan.getSource(), -2, -2);
            callback.onFix(holder);
            drawable.holder = holder;
            if (holder.style == Style.CENTER) {
                int paragraphStart = start;
                while (paragraphStart > 0 && text.charAt(paragraphStart - 1) != '\n') {
                    paragraphStart--;
                }
                int paragraphEnd = end;
                while (paragraphEnd < text.length() && text.charAt(paragraphEnd) != '\n') {
                    paragraphEnd++;
                }
                // a paragraph span ends after the paragraph's line break
                text.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                        paragraphStart, Math.min(paragraphEnd + 1, text.length()), Spanned.SPAN_PARAGRAPH);
            }
        }

        URLSpan[] urlSpans = text.getSpans(0, text.length(), URLSpan.class);
        for (final URLSpan urlSpan : urlSpans) {
            int start = text.getSpanStart(urlSpan);
            int end = text.getSpanEnd(urlSpan);
            int flags = text.getSpanFlags(urlSpan);
            text.removeSpan(urlSpan);
            text.setSpan(new URLSpan(urlSpan.getURL()) {
                @Override
                public void onClick(View widget) {
                    if (!callback.onLinkClick(getURL())) {
                        super.onClick(widget);
                    }
                }
            }, start, end, flags);
        }

        setMovementMethod(LinkMovementMethod.getInstance());
        setText(text);
        loadImages(drawables);
    }

    private void loadImages(final List<ImageDrawable> drawables) {
        if (imageLoader == null || drawables.isEmpty()) {
            return;
        }
        final ImageLoader loader = imageLoader;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final ImageDrawable drawable : drawables) {
                    Bitmap bitmap;
                    try {
                        bitmap = loader.getBitmap(drawable.holder.src);
                    } catch (IOException e) {
                        bitmap = null;
                    }
                    if (bitmap == null) {
                        continue;
                    }
                    final Bitmap loaded = bitmap;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showImage(drawable, loaded);
                        }
                    });
                }
            }
        }).start();
    }

    private void showImage(ImageDrawable drawable, Bitmap bitmap) {
        ImageHolder holder = drawable.holder;
        int viewWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int maxWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        int width = holder.width == -1 ? maxWidth : holder.width == -2 ? bitmap.getWidth() : holder.width;
        int height = holder.height < 0 ? width * bitmap.getHeight() / bitmap.getWidth() : holder.height;
        drawable.image = new BitmapDrawable(getResources(), bitmap);
        drawable.image.setBounds(0, 0, width, height);
        drawable.setBounds(0, 0, width, height);
        // Lays the text out again with the new image size.
        setText(getText());
    }

    /**
     * Stands in the text for an image until it has loaded, then draws it.
     */
    private static class ImageDrawable extends Drawable {

        ImageHolder holder;
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces view.RxQRCode.
// A builder that encodes text as a QR code with ZXing and shows the bitmap in an ImageView:
// builder(text).backColor(c).codeColor(c).codeSide(px).into(imageView).
package com.vondear.rxtools.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class RxQRCode {

    public static Builder builder(String content) {
        return new Builder(content);
    }

    public static class Builder {

        private final String content;
        private int backColor = Color.WHITE;
        private int codeColor = Color.BLACK;
        private int codeSide = 800;

        private Builder(String content) {
            this.content = content;
        }

        public Builder backColor(int backColor) {
            this.backColor = backColor;
            return this;
        }

        public Builder codeColor(int codeColor) {
            this.codeColor = codeColor;
            return this;
        }

        /**
         * Width and height of the bitmap in pixels.
         */
        public Builder codeSide(int codeSide) {
            this.codeSide = codeSide;
            return this;
        }

        /**
         * Sets nothing when the text cannot be encoded.
         */
        public void into(ImageView imageView) {
            Bitmap bitmap = build();
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

        private Bitmap build() {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix;
            try {
                matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, codeSide, codeSide, hints);
            } catch (WriterException e) {
                return null;
            }
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? codeColor : backColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
    }
}

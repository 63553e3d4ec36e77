// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces RxQrBarTool.
// Decodes a QR code or bar code from a picture with ZXing (MultiFormatReader, hybrid binarizer), a QR
// code it misses again with QRCodeMultiReader.
package com.vondear.rxtools;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.EnumMap;
import java.util.Map;

public class RxQrBarTool {

    /**
     * Returns null when the picture holds no code that can be read.
     */
    public static Result decodeFromPhoto(Bitmap photo, Context context) {
        int width = photo.getWidth();
        int height = photo.getHeight();
        int[] pixels = new int[width * height];
        photo.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(bitmap, hints);
        } catch (NotFoundException e) {
            // MultiFormatReader's finder stops at the first three finder-like patterns of one size,
            // which a code's own modules can fake; QRCodeMultiReader's tries every such three.
            try {
                Result[] found = new QRCodeMultiReader().decodeMultiple(bitmap, hints);
                return found.length > 0 ? found[0] : null;
            } catch (NotFoundException notFound) {
                return null;
            }
        }
    }
}

/*
 * Encodes text into a QR code with ZXing's Encoder and scales its module grid into a BitMatrix of
 * the requested size. Each module becomes a square of the same integer size, starting at the
 * top-left corner. encode checks its inputs and reads the error-correction level and margin from
 * the hints before renderMatrix draws the modules. As a ZXing Writer, it can be used wherever that
 * interface is expected.
 */
package com.quaritix.quaritix.utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

/**
 * 自定义QrCodeWriter
 * 提供对二维码内点的精确控制
 *
 */
public final class QrCodeWriter implements Writer {


    private static BitMatrix renderMatrix(QRCode matrix, int width, int height, int quietZone) {
        ByteMatrix input = matrix.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();

        int qrWidth = inputWidth;
        int qrHeight = inputHeight;
        // A requested size smaller than the module grid is raised to the grid size, so a width or
        // height of 0 still gives one pixel per module.
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        // 每个二维码点放大后的像素边长，不留白边
        int PIXEL_SIZE =Math.min(outputWidth / qrWidth, outputHeight / qrHeight);

        // Example: 25 modules into 210x210 gives a module size of min(210/25, 210/25) = 8. The
        // code fills 200x200 from the top-left, and the last 10 pixel columns and rows stay blank.
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        int yOutputTop = 0;
        for (int y = 0; y < inputHeight; ++y) {
            int xOutputLeft = 0;
            for (int x = 0; x < inputWidth; ++x) {
                byte inputValue = input.get(x, y);
                // Only the value 1 is dark; every other value leaves the square white.
                if (inputValue == 1) {
                    output.setRegion(xOutputLeft, yOutputTop, PIXEL_SIZE, PIXEL_SIZE);
                }
                xOutputLeft += PIXEL_SIZE;
            }
            yOutputTop += PIXEL_SIZE;
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
            throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents,
                            BarcodeFormat format,
                            int width,
                            int height,
                            Map<EncodeHintType,?> hints) throws WriterException {

        // Empty text is rejected; null text fails on the isEmpty call.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        // Zero is allowed and gives a matrix exactly as large as the module grid.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' +
                    height);
        }

        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
        int quietZone = 4;
        if (hints != null) {
            // The hint is cast, so a value of another type throws ClassCastException. A missing
            // level falls back to L.
            errorCorrectionLevel = (ErrorCorrectionLevel) hints.get(EncodeHintType.ERROR_CORRECTION);
            if (errorCorrectionLevel == null) {
                errorCorrectionLevel = ErrorCorrectionLevel.L;
            }

            Integer quietZoneInt = (Integer) hints.get(EncodeHintType.MARGIN);
            if (quietZoneInt != null) {
                quietZone = quietZoneInt;
            }
        }

        // The hints go to the Encoder too, so settings such as the character set apply to the
        // encoding.
        QRCode code = Encoder.encode(contents, errorCorrectionLevel, hints);
        return renderMatrix(code, width, height, quietZone);
    }
}

package com.ixraria.zhuchengjiaoyu.util.cuteqr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成中间带 logo 的二维码图片（ZXing）
 */
public class CuteR {

    /**
     * 每个码点的像素数
     */
    private static final int SCALE = 12;
    /**
     * 四周留白的码点数
     */
    private static final int MARGIN = 2;

    /**
     * @param logo     放在中心的 logo，可为空
     * @param text     二维码内容
     * @param colorful true 时码点取 logo 中心的颜色，否则用 color
     * @param color    码点颜色
     * @return 二维码图片，内容无法编码时为 null
     */
    public static Bitmap productLogo(Bitmap logo, String text, boolean colorful, int color) {
        BitMatrix matrix;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // logo 会遮住中间部分，用最高纠错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 0);
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int dotColor = colorful && logo != null ? logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2) : color;
        int modules = matrix.getWidth();
        int size = (modules + MARGIN * 2) * SCALE;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(dotColor);
        for (int y = 0; y < modules; y++) {
            for (int x = 0; x < modules; x++) {
                if (matrix.get(x, y)) {
                    int left = (x + MARGIN) * SCALE;
                    int top = (y + MARGIN) * SCALE;
                    canvas.drawRect(left, top, left + SCALE, top + SCALE, paint);
                }
            }
        }
        if (logo != null) {
            // logo 占二维码边长的 1/5，居中
            int logoSize = size / 5;
            int start = (size - logoSize) / 2;
            canvas.drawBitmap(logo, null, new Rect(start, start, start + logoSize, start + logoSize), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return bitmap;
    }
}

/*
 * Prepares bitmaps for upload: one method encodes the bitmap to an in-memory JPEG stream at
 * quality 90, and the other scales it down so that its longer side is at most MAX_SIDE while the
 * aspect ratio stays the same.
 */
package com.ellaza.bzfj.app.util;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片相关帮助类
 */
public class ImageUtil {

	/**
	 * 压缩后图片长边的最大像素
	 */
	private static final int MAX_SIDE = 480;

	/**
	 * 图片转为 JPEG 输入流，用于上传
	 */
	public static InputStream bitmapToInputStream(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * 按比例缩小图片，使长边不超过 480 像素；本来就小的图片原样返回
	 */
	public static Bitmap compressBmpFromBmp(Bitmap bmp) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int side = Math.max(w, h);
		if (side <= MAX_SIDE) {
			return bmp;
		}
		// E.g. 960x640 gives scale 0.5, which produces 480x320.
		float scale = (float) MAX_SIDE / side;
		return Bitmap.createScaledBitmap(bmp, Math.round(w * scale),
				Math.round(h * scale), true);
	}
}

/*
 * Works out how much to shrink an image when decoding it, as integer sample sizes and as a float
 * scale factor. Every result is capped by a square limit read once from the device's largest
 * OpenGL texture size when the class loads, and that limit is never below 2048. The integer
 * sample-size method first picks a factor from the target size and scale type, then raises it
 * until the decoded size fits the cap. The other methods give the ratio to the cap, pick a view's
 * size with defaults, or compute a float scale.
 */
package com.b.a.c;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/* Sample size and scale computations for decoding images. */
public final class a {

	/**
	 * Square decode limit shared by both sample-size methods; it is set once in the static block
	 * and never changed.
	 */
	private static ImageSize maxImageSize;

	static {
		int[] maxTextureSize = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
		// A reported size below 2048, including 0 when no value was written, is raised to 2048;
		// larger sizes are kept.
		int maxSize = Math.max(maxTextureSize[0], 2048);
		maxImageSize = new ImageSize(maxSize, maxSize);
	}
	
	public static int a(ImageSize loadedSize) {
		final int width = loadedSize.getWidth();
		final int height = loadedSize.getHeight();
		final int maxWidth = maxImageSize.getWidth();
		final int maxHeight = maxImageSize.getHeight();
		// Ratio of the image to the cap, rounded up per axis. With a 2048 cap, 5000x3000 gives
		// max(ceil(2.44), ceil(1.46)) = 3.
		int max = (int) Math.max(Math.ceil((float) width / (float) maxWidth),
				Math.ceil((float) height / (float) maxHeight));
		return max;
	}

	public static int a(ImageSize imageSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2) {
		final int width = imageSize.getWidth();
		final int height = imageSize.getHeight();

		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();		

		int scale = 1;
		switch (viewScaleType) {
		case FIT_INSIDE:
			if (powerOf2) {
				final int halfWidth = width / 2;
				final int halfHeight = height / 2;
				// FIT_INSIDE keeps doubling while either half-dimension is over the target. For
				// 4000x1000 to 500x500 the halves are 2000 and 500, so the scale goes 1, 2, 4 and
				// stops at 4.
				while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) { // ||
					scale *= 2;
				}
			} else {
				// Integer division, so a zero target dimension throws ArithmeticException. For
				// 4000x1000 to 500x500 this is max(8, 2) = 8.
				scale = Math.max(width / targetWidth, height / targetHeight); // max
			}
			break;
		case CROP:
			if (powerOf2) {
				final int halfWidth = width / 2;
				final int halfHeight = height / 2;
				// CROP doubles only while both half-dimensions are over the target, so the image
				// still covers it. For the same 4000x1000 to 500x500, 500 > 500 fails at once and
				// the scale stays 1.
				while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) { // &&
					scale *= 2;
				}
			} else {
				// For 4000x1000 to 500x500 this is min(8, 2) = 2.
				scale = Math.min(width / targetWidth, height / targetHeight); // min
			}
			break;
		}
		
		// Integer division gives 0 when the image is smaller than the target, so the scale is
		// floored at 1.
		if (scale < 1) {
			scale = 1;
		}

		// Keep the decoded size within the largest texture size
		final int maxWidth = maxImageSize.getWidth();
		final int maxHeight = maxImageSize.getHeight();
		// This runs after the scale-type step, so the cap overrides it. With a 2048 cap and width
		// 5000 starting at scale 1, power-of-2 goes 2 (2500) then 4 (1250). Otherwise it goes 2
		// (2500) then 3 (1666).
		while (width / scale > maxWidth || height / scale > maxHeight) {
			if (powerOf2) {
				scale *= 2;
			} else {
				scale++;
			}
		}

		return scale;
	}

	/**
	 * Each axis is checked on its own, so a view with a known width but an unmeasured height mixes
	 * its width with the default height.
	 */
	public static ImageSize a(ImageAware imageAware, ImageSize defaultSize) {
		int width = imageAware.getWidth();
		if (width <= 0)
			width = defaultSize.getWidth();

		int height = imageAware.getHeight();
		if (height <= 0)
			height = defaultSize.getHeight();

		return new ImageSize(width, height);
	}

	public static float b(ImageSize imageSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2) {
		final int width = imageSize.getWidth();
		final int height = imageSize.getHeight();
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();

		final float widthScale = (float) width / targetWidth;
		final float heightScale = (float) height / targetHeight;

		int destWidth;
		int destHeight;
		// FIT_INSIDE fills the axis with the larger ratio, CROP the one with the smaller. For
		// 4000x3000 to 800x800 the ratios are 5 and 3.75, so FIT_INSIDE gives 800x600.
		if (viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale || viewScaleType == ViewScaleType.CROP && widthScale < heightScale) {
			destWidth = targetWidth;
			destHeight = (int) (height / widthScale);
		} else {
			destWidth = (int) (width / heightScale);
			destHeight = targetHeight;
		}

		float scale = 1;
		// Without power-of-2 only a shrink of both axes changes the scale. With it, any change of
		// both axes does, including enlarging. For 4000x3000 to 800x600 the scale is 800/4000 =
		// 0.2.
		if ((!powerOf2 && destWidth < width && destHeight < height) || (powerOf2 && (destWidth != width && destHeight != height))) {
			scale = (float) destWidth / width;
		}
		return scale;
	}
}

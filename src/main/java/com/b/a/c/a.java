package com.b.a.c;

import android.opengl.GLES10;

import com.b.a.b.a.f;
import com.b.a.b.a.i;

/* Sample size and scale computations for decoding images. */
public final class a {

	/**
	 * Largest decoded size, set once per process from GL_MAX_TEXTURE_SIZE and never below 2048 on
	 * either side.
	 */
	private static f a;

	static {
		int[] maxTextureSize = new int[1];
		GLES10.glGetIntegerv(3379, maxTextureSize, 0); // GL_MAX_TEXTURE_SIZE
		// A reported size below 2048, including 0, is raised to 2048.
		int maxSize = Math.max(maxTextureSize[0], 2048);
		a = new f(maxSize, maxSize);
	}
	
	/**
	 * Smallest whole factor that fits the size within the limit, rounded up; e.g. 5000x3000
	 * against 2048 gives max(ceil 2.44, ceil 1.46) = 3.
	 */
	public static int a(f loadedSize) {
		final int width = loadedSize.a();
		final int height = loadedSize.b();
		final int maxWidth = a.a();
		final int maxHeight = a.b();
		int max = (int) Math.max(Math.ceil((float) width / (float) maxWidth),
				Math.ceil((float) height / (float) maxHeight));
		return max;
	}

	public static int a(f imageSize, f targetSize, i viewScaleType, boolean powerOf2) {
		final int width = imageSize.a();
		final int height = imageSize.b();

		final int targetWidth = targetSize.a();
		final int targetHeight = targetSize.b();		

		int scale = 1;
		switch (viewScaleType) {
		case FIT_INSIDE:
			if (powerOf2) {
				final int halfWidth = width / 2;
				final int halfHeight = height / 2;
				// Doubles while either half still exceeds the target; e.g. 4000x3000 to 500x500
				// halves to 2000/1500 and stops at 4 (500/375).
				while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) { // ||
					scale *= 2;
				}
			} else {
				scale = Math.max(width / targetWidth, height / targetHeight); // max
			}
			break;
		case CROP:
			if (powerOf2) {
				final int halfWidth = width / 2;
				final int halfHeight = height / 2;
				// CROP doubles only while both halves exceed the target.
				while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) { // &&
					scale *= 2;
				}
			} else {
				scale = Math.min(width / targetWidth, height / targetHeight); // min
			}
			break;
		}
		
		// Integer division gives 0 when the image is smaller than the target. A zero target side
		// throws ArithmeticException in the non-power-of-two branches.
		if (scale < 1) {
			scale = 1;
		}

		// Keep the decoded size within the largest texture size
		final int maxWidth = a.a();
		final int maxHeight = a.b();
		// The texture limit overrides the view-based scale; power-of-two mode keeps doubling, so
		// the result stays a power of two.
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
	 * A non-positive view side falls back to the default, one side at a time.
	 */
	public static f a(com.b.a.b.e.a imageAware, f defaultSize) {
		int width = imageAware.a();
		if (width <= 0)
			width = defaultSize.a();

		int height = imageAware.b();
		if (height <= 0)
			height = defaultSize.b();

		return new f(width, height);
	}

	public static float b(f imageSize, f targetSize, i viewScaleType, boolean powerOf2) {
		final int width = imageSize.a();
		final int height = imageSize.b();
		final int targetWidth = targetSize.a();
		final int targetHeight = targetSize.b();

		final float widthScale = (float) width / targetWidth;
		final float heightScale = (float) height / targetHeight;

		int destWidth;
		int destHeight;
		// E.g. 1000x500 to 200x200 with FIT_INSIDE: widthScale 5 is at least 2.5, so the
		// destination is 200x100 and the result is 0.2.
		if (viewScaleType == i.FIT_INSIDE && widthScale >= heightScale || viewScaleType == i.CROP && widthScale < heightScale) {
			destWidth = targetWidth;
			destHeight = (int) (height / widthScale);
		} else {
			destWidth = (int) (width / heightScale);
			destHeight = targetHeight;
		}

		float scale = 1;
		// Without power of two, only shrinking of both sides is applied. With it, any change of
		// both sides, including enlarging, is applied.
		if ((!powerOf2 && destWidth < width && destHeight < height) || (powerOf2 && (destWidth != width && destHeight != height))) {
			scale = (float) destWidth / width;
		}
		return scale;
	}
}

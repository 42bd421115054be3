package com.b.a.c;

import static org.junit.Assert.assertEquals;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pins the results of a's methods for chosen image sizes, target sizes, ViewScaleType values and a
 * boolean flag, under Robolectric, so any change to those results fails an assertion.
 */
@RunWith(RobolectricTestRunner.class)
public class ATest {
	private static ImageSize size(int width, int height) {
		return new ImageSize(width, height);
	}

	@Test
	public void sampleSizeAndScaleForAnImage() {
		assertEquals(4, a.a(size(4000, 3000), size(500, 500), ViewScaleType.FIT_INSIDE, true));
		// Float results are compared with a tolerance of 1e-6.
		assertEquals(0.2f, a.b(size(1000, 500), size(200, 200), ViewScaleType.FIT_INSIDE, false), 1e-6);
	}

	@Test
	public void fitInsideTakesTheLargerRatioAndCropTheSmaller() {
		// The same 2000x500 image and 250x250 target are expected to give 4, 1, 8 and 2 as scale
		// type and flag vary, so both arguments affect the result.
		assertEquals(4, a.a(size(2000, 500), size(250, 250), ViewScaleType.FIT_INSIDE, true));
		assertEquals(1, a.a(size(2000, 500), size(250, 250), ViewScaleType.CROP, true));
		assertEquals(8, a.a(size(2000, 500), size(250, 250), ViewScaleType.FIT_INSIDE, false));
		assertEquals(2, a.a(size(2000, 500), size(250, 250), ViewScaleType.CROP, false));
		assertEquals(0.4f, a.b(size(1000, 500), size(200, 200), ViewScaleType.CROP, false), 1e-6);
		assertEquals(1f, a.b(size(100, 50), size(200, 200), ViewScaleType.FIT_INSIDE, false), 1e-6);
		assertEquals(2f, a.b(size(100, 50), size(200, 200), ViewScaleType.FIT_INSIDE, true), 1e-6);
	}

	@Test
	public void theTextureLimitOverridesTheViewScale() {
		// The one-argument form for 5000x3000 is expected to match the CROP result with flag false
		// just below, and the flag set to true raises it to 4.
		assertEquals(3, a.a(size(5000, 3000)));
		assertEquals(3, a.a(size(5000, 3000), size(5000, 3000), ViewScaleType.CROP, false));
		assertEquals(4, a.a(size(5000, 3000), size(5000, 3000), ViewScaleType.CROP, true));
		assertEquals(1, a.a(size(100, 100), size(500, 500), ViewScaleType.FIT_INSIDE, false));
	}

	@Test
	public void aViewSideOfZeroFallsBackToTheDefault() {
		// A NonViewAware of width 0 and height 50, with 100x100 passed in, is expected to give 100
		// by 50: only the zero side takes the passed size's value.
		ImageSize size = a.a(new NonViewAware(size(0, 50), ViewScaleType.CROP), size(100, 100));
		assertEquals(100, size.getWidth());
		assertEquals(50, size.getHeight());
	}
}

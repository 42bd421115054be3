// Stand-in for the AdMob mediation API (not served by any registry here): called members only.
package com.google.ads;

import android.content.Context;

public final class AdSize {
	public static final int FULL_WIDTH = -1;
	public static final int AUTO_HEIGHT = -2;

	public static final AdSize BANNER = new AdSize(320, 50, false);
	public static final AdSize IAB_BANNER = new AdSize(468, 60, false);
	public static final AdSize IAB_MRECT = new AdSize(300, 250, false);
	public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90, false);
	public static final AdSize IAB_WIDE_SKYSCRAPER = new AdSize(160, 600, false);
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT, false);

	private final int width;
	private final int height;
	private final boolean custom;

	/** A custom size in dp; FULL_WIDTH and AUTO_HEIGHT may stand for either side. */
	public AdSize(int width, int height) {
		this(width, height, true);
	}

	private AdSize(int width, int height, boolean custom) {
		this.width = width;
		this.height = height;
		this.custom = custom;
	}

	public boolean isAutoHeight() {
		return height == AUTO_HEIGHT;
	}

	public boolean isFullWidth() {
		return width == FULL_WIDTH;
	}

	public boolean isCustomAdSize() {
		return custom;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The width in pixels on this screen; a full width is the screen's. */
	public int getWidthInPixels(Context context) {
		if (isFullWidth()) {
			return context.getResources().getDisplayMetrics().widthPixels;
		}
		return Math.round(width * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof AdSize && ((AdSize) other).width == width && ((AdSize) other).height == height;
	}

	@Override
	public int hashCode() {
		return width * 31 + height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}

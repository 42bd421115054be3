// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// called members only.
package pelvarix;

/** A video to play, and the orientation it asks for. */
public final class VideoData {
	private final boolean orientationForced;
	private final boolean landscape;

	public VideoData(boolean orientationForced, boolean landscape) {
		this.orientationForced = orientationForced;
		this.landscape = landscape;
	}

	public boolean isOrientationForced() {
		return orientationForced;
	}

	public boolean isLandscape() {
		return landscape;
	}
}

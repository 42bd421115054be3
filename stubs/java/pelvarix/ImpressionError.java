// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// called members only.
package pelvarix;

public final class ImpressionError {
	private final int code;

	public ImpressionError(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}

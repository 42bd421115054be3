// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// called members only.
package pelvarix;

/** The ad server's answer: the banner's HTML, and whether it has been seen. */
public final class NativeAdData {
	public final String bannerHtml;
	public boolean impressed;

	public NativeAdData(String bannerHtml) {
		this.bannerHtml = bannerHtml;
	}
}

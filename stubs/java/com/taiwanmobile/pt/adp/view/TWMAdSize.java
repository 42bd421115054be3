// Stand-in for the Taiwan Mobile ad SDK (not served by any registry here): called members only.
package com.taiwanmobile.pt.adp.view;

public enum TWMAdSize {
	BANNER, IAB_BANNER, IAB_MRECT, IAB_LEADERBOARD
}

// Stand-in for the Taiwan Mobile ad SDK (not served by any registry here): called members only.
package com.taiwanmobile.pt.adp.view;

/** What the listener's events name: a banner view or an interstitial. */
public interface TWMAd {
}

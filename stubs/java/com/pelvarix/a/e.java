// Stand-in for the older Vpon ad SDK under its short names (not served by any registry here):
// called members only.
package com.pelvarix.a;

/** A banner size in dp; -2 for the width is the full width, -1 for the height an automatic one. */
public final class e {
	public static final e a = new e(320, 50);
	public static final e b = new e(468, 60);
	public static final e c = new e(728, 90);
	public static final e d = new e(300, 250);
	public static final e e = new e(160, 600);
	public static final e f = new e(-2, -1);

	private final int width;
	private final int height;

	public e(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}

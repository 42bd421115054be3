// Stand-in for the older Vpon ad SDK under its short names (not served by any registry here):
// called members only.
package com.pelvarix.a;

/** An ad's events: a() dismissed, b() failed, c() left the app, d() presented, e() received. */
public interface a {
	void a();

	void b();

	void c();

	void d();

	void e();
}

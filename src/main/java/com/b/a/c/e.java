/*
 * Holds a response body (a), its headers (b) and whether it came from cache (c).
 */
package com.b.a.c;

import java.util.Map;

/**
 * Body and headers of a response.
 */
public class e {
	public final boolean c;
	public final byte[] a;
	public final Map b;

	public e(final int statusCode, final byte[] data, final Map headers, final boolean fromCache) {
		super();
		this.a = data;
		this.b = headers;
		this.c = fromCache;
	}
	/**
	 * Uses status 200 and marks the response as not from cache.
	 */
	public e(final byte[] data, final Map headers) {
		this(200, data, headers, false);
	}

}

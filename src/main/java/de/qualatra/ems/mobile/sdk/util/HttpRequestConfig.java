/*
 * Value object whose three fields are set once by the constructor and afterwards only read back
 * through the getters.
 */
package de.qualatra.ems.mobile.sdk.util;

/**
 * Host, method and path of one https request.
 */
public class HttpRequestConfig {

	private final String host;
	private final String method;
	private final String path;

	/**
	 * Values are stored as given, with no checks, so a null passes through to its getter.
	 */
	public HttpRequestConfig(String host, String method, String path) {
		this.host = host;
		this.method = method;
		this.path = path;
	}

	public String getHost() {
		return host;
	}

	public String getMethod() {
		return method;
	}

	public String getPath() {
		return path;
	}
}

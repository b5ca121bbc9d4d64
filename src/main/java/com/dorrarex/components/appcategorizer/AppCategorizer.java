package com.dorrarex.components.appcategorizer;

import com.dorrarex.components.utils.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * App categorizer API for Android.
 */
public final class AppCategorizer {

	private static final String TAG = AppCategorizer.class.getSimpleName();
	/**
	 * Holds the last category fetched for each package name, used as a fallback when a later
	 * lookup fails. Entries are overwritten but never removed.
	 */
	private static final Map<String, KlAppCategory> categoryCache = new HashMap<String, KlAppCategory>();

	private AppCategorizer() {
		super();
		// The class has only static members. The error blocks instantiation, even through
		// reflection.
		throw new AssertionError();
	}

	/**
	 * Returns application category for a package.
	 *
	 * @param packageName    the name of the package.
	 * @param antiVirusHandle native handle passed to the categorizer.
	 * @return KlApplicationInfo containing application category, or null if the package name is empty.
	 * @throws IOException if the category cannot be retrieved.
	 */
	public static KlApplicationInfo getApplicationInfo(final String packageName, final long antiVirusHandle) throws IOException {
		if (!StringUtils2.isEmpty(packageName))
			return getKlApplicationInfoForPackageName(packageName, antiVirusHandle);
		return null;
	}

	// Java body of the engine call: the app's category and age rating come from the category cloud.
	private static KlApplicationInfo getKlApplicationInfoForPackageName(String packageName, long antiVirusHandle) throws IOException {
		JSONObject answer = askCloud(packageName);
		return new KlApplicationInfo(answer.optString("category", null), answer.optString("age", null));
	}

	/** Where the category cloud stand-in answers (the engine's cloud endpoint, pointed at this machine). */
	static final String CATEGORY_URL = "http://localhost:18080/sdk/appcategory";

	private static JSONObject askCloud(String packageName) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(CATEGORY_URL + "?package=" + URLEncoder.encode(packageName, "UTF-8")).openConnection();
		try {
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("Category cloud answered " + connection.getResponseCode());
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			return new JSONObject(body.toString("UTF-8"));
		} catch (JSONException e) {
			throw new IOException(e);
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Returns application category for a package. If there are some network problems it returns the last known category
	 *
	 * @param packageName    the name of the package.
	 * @param antiVirusHandle native handle passed to the categorizer.
	 * @return KlAppCategory for package, or null if the package name is empty.
	 * @throws IOException if the category cannot be retrieved and no category is cached for the package.
	 */
	public static KlAppCategory getCategoryForPackage(final String packageName, final long antiVirusHandle) throws IOException {
		KlAppCategory category = null;

		// An empty or null name skips both the lookup and the cache, and null is returned.
		if (!StringUtils2.isEmpty(packageName)) {
			try {
				category = KlAppCategory.getCategory(getCategoryCodeForPackageName(packageName, antiVirusHandle));
				categoryCache.put(packageName, category);
			} catch (IOException e) {
				// A failed lookup falls back to the last known category. The exception surfaces
				// only if this package never had a successful lookup.
				category = categoryCache.get(packageName);
				if (category == null) {
					throw e;
				}
			}
		}
		return category;
	}

	// Java body of the engine call: the category code from the category cloud.
	private static String getCategoryCodeForPackageName(String packageName, long antiVirusHandle) throws IOException {
		return askCloud(packageName).optString("category", null);
	}
}

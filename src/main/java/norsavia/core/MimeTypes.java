package norsavia.core;

import java.util.HashMap;
import java.util.Locale;

/**
 * Extension lookup for files served by BlockPageResponder.
 */
public final class MimeTypes {
	private static final HashMap<String, String> mimeTypes;
	
	static {
		mimeTypes = new HashMap<String, String>();
		MimeTypes.mimeTypes.put("js", "text/javascript");
		MimeTypes.mimeTypes.put("css", "text/css");
		MimeTypes.mimeTypes.put("htm", "text/html");
		MimeTypes.mimeTypes.put("html", "text/html");
		MimeTypes.mimeTypes.put("png", "image/png");
		MimeTypes.mimeTypes.put("jpg", "image/jpeg");
		MimeTypes.mimeTypes.put("jpeg", "image/jpeg");
		MimeTypes.mimeTypes.put("gif", "image/gif");
	}
	
	/**
	 * Uses the text after the last '.', case-insensitively. "/kis/ico.PNG" gives image/png;
	 * "file." or no dot gives null.
	 */
	public static String getMimeType(final String path) {
		final int dot = path.lastIndexOf('.');
		if (dot == -1) {
			return null;
		}
		return MimeTypes.mimeTypes.get(path.substring(dot + 1).toLowerCase(Locale.getDefault()));
	}
}

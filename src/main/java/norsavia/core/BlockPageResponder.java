package norsavia.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;

/**
 * Serves block-page files under /kis/ from block_page_resources, falling back to the files
 * directory.
 */
public class BlockPageResponder implements RequestHandler {
	private static String pathPrefix;
	private final File resourceDir;
	private final Context context;
	
	static {
		BlockPageResponder.class.getSimpleName();
		BlockPageResponder.pathPrefix = "/kis/";
	}
	
	public BlockPageResponder(final Context context) {
		this.context = context;
		this.resourceDir = new File(context.getFilesDir(), "block_page_resources");
	}
	
	private static AccessibilityCallback badRequest(final HttpExchange session) throws IOException {
		return session.respondText(400, "text/plain", "Bad request");
	}
	
	public static String getPathPrefix() {
		return BlockPageResponder.pathPrefix;
	}

	private static AccessibilityCallback notFound(final HttpExchange session) throws IOException {
		return session.respondText(404, "text/plain", "Not found");
	}

	/**
	 * The trailing separator stops a sibling like block_page_resources2 from passing as inside
	 * block_page_resources.
	 */
	private static boolean isInside(final File base, final File file) throws IOException {
		final String basePath = base.getCanonicalPath();
		final String filePath = file.getCanonicalPath();
		return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}
	
	@Override
	public final AccessibilityCallback handle(final HttpExchange session) throws IOException {
		final String uri = session.getUri();
		try {
			final String path = new URI(uri).getPath();
			// The three fixed pages skip the containment check; any other path must resolve inside
			// resourceDir and exist.
			if (!path.equals(BlockPageResponder.pathPrefix + "permission_denied.html") && !path.equals(BlockPageResponder.pathPrefix + "ico_blocked_page.png") && !path.equals(BlockPageResponder.pathPrefix + "blocked.html")) {
				String substring;
				if (path.length() > BlockPageResponder.pathPrefix.length()) {
					substring = path.substring(BlockPageResponder.pathPrefix.length());
				}
				else {
					// A path no longer than the prefix is used whole, so "/kis/" itself is looked
					// up as "/kis/".
					substring = path;
				}
				final File requested = new File(this.resourceDir, substring);
				if (!isInside(this.resourceDir, requested) || !requested.exists()) {
					return notFound(session);
				}
			}
			// Unknown or missing extensions get 400 even for existing files.
			final String mimeType = MimeTypes.getMimeType(path);
			if (mimeType == null) {
				return badRequest(session);
			}
			final AccessibilityCallback response;
			if (path.equals(BlockPageResponder.pathPrefix + "blocked.html")) {
				// Redirects to the denial page at once without scripts, or every 200 ms with them.
				response = session.respondText(200, mimeType, "<html><head><noscript><META HTTP-EQUIV=\"REFRESH\" CONTENT=\"0;URL=permission_denied.html\"></noscript></head><body><script type='text/javascript'>function deny(){window.location=\"permission_denied.html\";}; window.setInterval('deny()',200); </script></body></html>");
			}
			else {
				final String fileName = path.substring(BlockPageResponder.pathPrefix.length());
				File file;
				if (!(file = new File(this.resourceDir, fileName)).exists()) {
					// Pages written by WebAccessProcessor live directly in the files directory.
					file = new File(this.context.getFilesDir(), fileName);
				}
				response = session.respondStream(mimeType, new FileInputStream(file), file.length());
			}
			return response;
		}
		catch (FileNotFoundException ex) {
			// Covers a file that vanished between the exists check and opening it.
			return notFound(session);
		}
		catch (Exception ex) {
			return badRequest(session);
		}
	}
}

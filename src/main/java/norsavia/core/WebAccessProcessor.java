package norsavia.core;

import android.content.Context;
import android.webkit.URLUtil;

import com.dorrarex.components.io.FileUtils;
import com.dorrarex.components.io.StreamUtils;
import com.dorrarex.components.urlfilter.DetectionMethod;
import com.dorrarex.components.urlfilter.ExclusionList;
import com.dorrarex.components.urlfilter.WebAccessEvent;
import com.dorrarex.components.webfilter.ProxySettings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Decides whether a URL is blocked and delivers the block page. It writes to the socket for plain
 * HTTP and to a file otherwise.
 */
public class WebAccessProcessor {
	private final Context context;
	private final WebAccessListener listener;
	WebAccessListener fallbackListener;
	public BlockedPageCallback blockedPageCallback;
	ServiceDescriptor accessPolicy;
	String blockedUrl;
	Listener statsCallback;
	public int accessMode;
	/**
	 * Concurrent map so removeExpired can delete entries while iterating without a
	 * ConcurrentModificationException.
	 */
	private final Map<String, Long> recentUrls = new ConcurrentHashMap<String, Long>();
	/**
	 * Header-only prefix; the listener's page body is streamed after it.
	 */
	private static final byte[] blockedResponse;

	static {
		WebAccessProcessor.class.getSimpleName();
		blockedResponse = "HTTP/1.1 200 OK\nContent-Type: text/html; charset=utf-8\nDate: Wed, 30 Nov 2011 12:38:20 GMT\nConnection: close\n\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\"\"http://www.w3.org/TR/html4/strict.dtd\">\n".getBytes(Charset.defaultCharset());
	}
	
	public WebAccessProcessor(final Context context, final WebAccessListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * Makes the page readable by other processes. A failed chmod is ignored and the page stays as
	 * written.
	 */
	private static void makeReadable(final File file) {
		try {
			FileUtils.chmod(644, file);
			return;
		}
		catch (Exception ex) {
			return;
		}
	}
	
	// Drops remembered URLs older than 100 ms.
	public final void removeExpired() {
		final long currentTime = System.currentTimeMillis();
		for (final Map.Entry<String, Long> next : this.recentUrls.entrySet()) {
			if (next.getValue() < currentTime - 100L) {
				this.recentUrls.remove(next.getKey());
			}
		}
	}
	
	public final void rememberUrl(final String key) {
		this.recentUrls.put(key, System.currentTimeMillis());
	}
	
	/**
	 * The URL is always handled through the file branch, because no output stream is passed. A
	 * SecurityException reports status -1. Other exceptions are swallowed without calling onDone.
	 * onDone also fires when the event's string is null.
	 */
	public final void processAccess(final Event event, final DetectionMethod detectionMethod, final Endpoint endpoint, final UrlCallback urlCallback) {
		final Listener statsCallback = this.statsCallback;
		if (event == null) {
			return;
		}
		final String string = event.toString();
		try {
			if (string != null) {
				// A remembered URL is skipped once.
				if (this.recentUrls.containsKey(string)) {
					this.recentUrls.remove(string);
					return;
				}
				if (this.serveBlockPage(event, detectionMethod, null, endpoint) && urlCallback != null) {
					urlCallback.onUrl(string);
				}
			}
			if (statsCallback != null) {
				statsCallback.onDone();
			}
		}
		catch (SecurityException ex) {
			if (statsCallback != null) {
				statsCallback.onStatus(-1);
			}
		}
		catch (Exception ex) {
			return;
		}
	}
	
	/**
	 * Returns true only when the listener supplied a block page. Returns false for excluded URLs,
	 * local requests, type 5 events and unblocked URLs.
	 */
	public final boolean serveBlockPage(final Event event, final DetectionMethod detectionMethod, final OutputStream outputStream, final Endpoint endpoint) throws IOException {
		String host;
		try {
			host = InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException ex) {
			// Without a resolvable local address, the proxy's local host is compared instead.
			host = ProxySettings.ProxyData.LOCAL.getHost();
		}
		// Requests to the local host itself are not filtered.
		if (event.type != 5 && !host.equals(event.host)) {
			// Bidi marks are stripped first, so the exclusion check and the listener see the same
			// URL.
			final String stripBidiMarks = UrlUtils.stripBidiMarks(event.toString());
			if (ExclusionList.getInstance(this.context).isExcluded(stripBidiMarks)) {
				return false;
			}
			final WebAccessEvent webAccessEvent = new WebAccessEvent(stripBidiMarks, detectionMethod, endpoint);
			this.listener.onWebAccess(webAccessEvent);
			final InputStream inputStream = webAccessEvent.responseStream;
			if (inputStream != null) {
				try {
					// HTTPS responses can't be injected into the stream, so they fall through to
					// the on-disk page.
					if (outputStream != null && !URLUtil.isHttpsUrl(stripBidiMarks)) {
						outputStream.write(blockedResponse);
						StreamUtils.copy(inputStream, outputStream);
					}
					else {
						// The file names match the fixed paths BlockPageResponder serves from the
						// files directory.
						final File file = new File(this.context.getFilesDir(), "permission_denied.html");
						final File icon = new File(this.context.getFilesDir(), "ico_blocked_page.png");
						FileUtils.writeBytes(StreamUtils.readBytes(inputStream), file);
						makeReadable(file);
						makeReadable(icon);
						if (this.blockedPageCallback != null) {
							this.blockedPageCallback.onBlocked(this.blockedUrl, endpoint);
						}
					}
				}
				finally {
					// The listener's stream is closed whichever branch ran, including when writing
					// fails.
					inputStream.close();
				}
				return true;
			}
			// Unblocked events go to the fallback listener as the same event object.
			if (this.fallbackListener != null) {
				this.fallbackListener.onWebAccess(webAccessEvent);
			}
			return false;
		}
		event.toString().contains("permission_denied");
		return false;
	}
}

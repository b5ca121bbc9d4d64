package norsavia.core;

import com.dorrarex.components.urlfilter.WebAccessEvent;

import java.io.IOException;

/**
 * Receives every filtered web access; a listener blocks a URL by setting the event's response
 * stream.
 */
public interface WebAccessListener {
	/**
	 * Exceptions thrown here propagate out of serveBlockPage.
	 */
	public void onWebAccess(WebAccessEvent event) throws IOException;
}

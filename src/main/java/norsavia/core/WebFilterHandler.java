/*
 * Subtype of WebAccessHandler that adds no members of its own.
 */
package norsavia.core;

import com.norsavia.webfilter.WebAccessHandler;

public interface WebFilterHandler extends WebAccessHandler {
}

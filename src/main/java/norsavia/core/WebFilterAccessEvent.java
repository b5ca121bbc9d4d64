/*
 * Subtype of WebAccessEvent in this package that adds no members.
 */
package norsavia.core;

import com.norsavia.webfilter.WebAccessEvent;

public interface WebFilterAccessEvent extends WebAccessEvent {
}

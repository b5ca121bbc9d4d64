/*
 * Receives the events that AntiSpamFilter's mode 3 left unmatched, together with its CustomFilter.
 */
package norsavia.core;

import com.norsavia.antispam.CustomFilter;

interface FilterEventSink {
  void onFilterEvent(CellEvent event, CustomFilter customFilter);
}

package norsavia.core;

import com.norsavia.antispam.CustomFilter;

interface FilterEventSink {
  void onFilterEvent(CallFilterEvent2 event, CustomFilter customFilter);
}

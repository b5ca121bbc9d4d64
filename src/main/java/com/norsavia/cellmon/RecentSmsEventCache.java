/*
 * Bounded, insertion-ordered map of recent SmsEvent keys, kept alongside a CellMonitor.
 */
package com.norsavia.cellmon;

import java.util.LinkedHashMap;
import java.util.Map;

import norsavia.core.CellMonitor;
import norsavia.core.SmsEvent;

    public class RecentSmsEventCache extends LinkedHashMap<SmsEvent, Boolean> {
        final CellMonitor cellMonitor;

        // Keeps only the three most recently added entries
        @Override
        protected boolean removeEldestEntry(Map.Entry<SmsEvent, Boolean> eldest) {
            // Runs after each put: putting A, B, C and D gives size 4, so A is evicted. Re-putting
            // an existing key keeps its original position, since insertion order is used.
            return size() > 3;
        }

        public RecentSmsEventCache(CellMonitor cellMonitor, int initialCapacity) {
            super(initialCapacity);
            this.cellMonitor = cellMonitor;
        }
    }

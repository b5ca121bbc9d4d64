/*
 * Decides whether an incoming call or SMS event is blocked, allowed or passed on, based on the
 * blacklist/whitelist mode bits in the stored settings. Each handleEvent call first rebuilds the
 * helper checkers from storage through updateSettings, then runs a fixed order of checks for the
 * current mode. A block calls execute() on the event, an allow sets resultCode to 1, and each
 * outcome is reported to the optional CustomFilter. Only mode 3 hands an unmatched event on to the
 * FilterEventSink.
 */
package norsavia.core;

import android.content.Context;

import com.norsavia.antispam.CallFilterEvent;
import com.norsavia.antispam.CustomFilter;
import com.norsavia.antispam.impl.AntiSpamStorage;
import com.norsavia.antispam.impl.SdkAntispamSettings;

final class AntiSpamFilter implements EventListener {
  private final AntiSpamStorage storage;
  private final CustomFilter customFilter;
  private Context context;
  private NumericChecker numericFilter; // Blocks non-numeric senders
  private ContactMatchChecker contactFilter; // ByContacts - numbers in contacts
  private AntiSpamMatcher blackWhiteFilter; // By template in blacklist\whitelist
  /**
   * Receives events that mode 3 leaves unmatched; when null, such events simply keep their current
   * resultCode.
   */
  FilterEventSink handler;

  AntiSpamFilter(Context context, AntiSpamStorage storage, CustomFilter customFilter) {
    this.storage = storage;
    this.context = context;
    this.customFilter = customFilter;
  }

  @Override
  public int getPriority() {
    return 0;
  }

  /**
   * Called at the start of every handleEvent, so a settings change takes effect on the next event.
   * Existing numeric and contact checkers are kept while enabled, but the matcher is rebuilt on
   * every call whenever any mode bit is set.
   */
  void updateSettings() {
    SdkAntispamSettings settings = storage.getSettings();
    if (settings.blockNonNumeric()) {
      if (numericFilter == null) {
        numericFilter = new NumericChecker();
      }
    } else {
      numericFilter = null; //Free numeric resources
    }

    if (settings.checkContacts()) {
      // The contact checker is created only when mode bit 2 is also set, which holds for modes 2
      // and 3, the only cases that read it.
      if ((settings.getBlackWhiteFlags() & 2) != 0) {
        if (contactFilter == null) {
          contactFilter = new ContactMatchChecker(context);
        }
      }
    } else {
      contactFilter = null; //Free contact resources
    }

    // Mode 0 leaves no matcher, and handleEvent then matches no case either.
    if (settings.getBlackWhiteFlags() != 0) {
      blackWhiteFilter = new AntiSpamMatcher(settings.getBlackWhiteFlags(), storage);
    } else {
      blackWhiteFilter = null;
    }
  }

  @Override
  public synchronized boolean handleEvent(CellEvent event) {
    // Events of type 2 bypass filtering entirely: no settings are read and no listener is called.
    if (event instanceof SmsEvent && ((SmsEvent) event).type == 2) {
      return false;
    }

    if (event instanceof CallEvent && ((CallEvent) event).callType == 2) {
      return false;
    }

    // Refreshing first keeps the checkers in step with the settings read on the next line.
    updateSettings();
    SdkAntispamSettings settings = storage.getSettings();

    // Mode values other than 1, 2 and 3 match no case, so the result is whatever resultCode the
    // event already carried.
    switch (settings.getBlackWhiteFlags()) {
      case 1: //Only Blacklist enabled
        // In blacklist-only mode a non-numeric sender is blocked before any template match; the
        // listener gets a null item because no list entry caused the block.
        if (numericFilter != null && ((numericFilter.checkNumeric(event) & 1) != 0)) {
          event.execute();
          if (customFilter != null) {
            CallFilterEvent filterEvent = Helpers.toCallFilterEvent(event);
            customFilter.onBlackList(null, filterEvent, event.origin);
            customFilter.onEventBlocked(filterEvent, event.origin);
          }
          break;
        }
        if (blackWhiteFilter != null) {
          MatchResult fl = blackWhiteFilter.matchAll(event);
          // Any of the blacklist bits 4, 1 or 2 blocks the event; with no match it is left as is
          // and the handler is not consulted.
          if ((fl.flags & 4) != 0 ||
              (fl.flags & 1) != 0 ||
              (fl.flags & 2) != 0) {
            event.execute();
            if (customFilter != null) {
              CallFilterEvent filterEvent = Helpers.toCallFilterEvent(event);
              customFilter.onBlackList(Helpers.toCallFilterItem(fl.matchedItem),
                  filterEvent, event.origin);
              customFilter.onEventBlocked(filterEvent, event.origin);
            }
          }
        }
        break;
      case 2: //Only Whitelist enabled
        if (contactFilter != null) {
          // A sender found in contacts (bit 8 of the count result) is whitelisted without
          // consulting the templates.
          if ((contactFilter.countContactMatches(event) & 8) != 0) {
            event.resultCode = 1;
            if (customFilter != null) {
              customFilter.onWhiteList(null, Helpers.toCallFilterEvent(event), event.origin);
            }
            break;
          }
        }

        if (blackWhiteFilter != null) {
          MatchResult fl = blackWhiteFilter.matchAll(event);
          // Whitelist bits 0x20, 8 and 0x10 pair with the blacklist bits 4, 1 and 2 used in the
          // other modes.
          if ((fl.flags & 0x20) != 0 ||
              (fl.flags & 8) != 0 ||
              (fl.flags & 0x10) != 0) {
            event.resultCode = 1;
            if (customFilter != null) {
              customFilter.onWhiteList(Helpers.toCallFilterItem(fl.matchedItem),
                  Helpers.toCallFilterEvent(event), event.origin);
            }
            break;
          }
        }

        //Errors or not in whitelist - block all
        if (blackWhiteFilter == null && contactFilter == null) {
          break;
        }

        // Anything not whitelisted is blocked here, and onBlackList is skipped because no
        // blacklist entry matched.
        event.execute();
        if (customFilter != null) {
          CallFilterEvent filterEvent = Helpers.toCallFilterEvent(event);
          customFilter.onEventBlocked(filterEvent, event.origin);
        }
        break;
      case 3: //Blacklist and whitelist enabled
        // Mode 3 always has a matcher here, since updateSettings builds one for any nonzero mode.
        if (blackWhiteFilter != null) {
          // Checks run in three tiers, with black before white inside each tier: 4 then 0x20; the
          // non-numeric check; 1 then 8, then contacts; 2 then 0x10. For example, flags 0x21 allow
          // the event at the 0x20 test although blacklist bit 1 is set. Flags 0x0A allow it at bit
          // 8 before bit 2 is reached, unless the sender is non-numeric.
          MatchResult match = blackWhiteFilter.matchAll(event);
          if ((match.flags & 4) != 0) {
            event.execute();
            if (customFilter != null) {
              CallFilterEvent filterEvent = Helpers.toCallFilterEvent(event);
              customFilter.onBlackList(Helpers.toCallFilterItem(match.matchedItem), filterEvent,
                  event.origin);
              customFilter.onEventBlocked(filterEvent, event.origin);
            }
            break;
          } else if ((match.flags & 0x20) != 0) {
            event.resultCode = 1;
            if (customFilter != null) {
              customFilter.onWhiteList(Helpers.toCallFilterItem(match.matchedItem),
                  Helpers.toCallFilterEvent(event), event.origin);
            }
            break;
          }

          // Because the non-numeric check comes after the first tier, a 0x20 whitelist entry still
          // admits a non-numeric sender.
          if (numericFilter != null && ((numericFilter.checkNumeric(event)
              & 1) != 0)) {
            event.execute();
            if (customFilter != null) {
              CallFilterEvent filterEvent = Helpers.toCallFilterEvent(event);
              customFilter.onBlackList(null, filterEvent, event.origin);
              customFilter.onEventBlocked(filterEvent, event.origin);
            }
            break;
          }

          if ((match.flags & 1) != 0) {
            event.execute();
            if (customFilter != null) {
              CallFilterEvent filterEvent = Helpers.toCallFilterEvent(event);
              customFilter.onBlackList(Helpers.toCallFilterItem(match.matchedItem), filterEvent,
                  event.origin);
              customFilter.onEventBlocked(filterEvent, event.origin);
            }
            break;
          } else if ((match.flags & 8) != 0) {
            event.resultCode = 1;
            if (customFilter != null) {
              customFilter.onWhiteList(Helpers.toCallFilterItem(match.matchedItem),
                  Helpers.toCallFilterEvent(event), event.origin);
            }
            break;
          } else if (contactFilter != null && (contactFilter.countContactMatches(event)
              & 8) != 0) {
            event.resultCode = 1;
            if (customFilter != null) {
              customFilter.onWhiteList(null, Helpers.toCallFilterEvent(event), event.origin);
            }
            break;
          }

          if ((match.flags & 2) != 0) {
            event.execute();
            if (customFilter != null) {
              CallFilterEvent filterEvent = Helpers.toCallFilterEvent(event);
              customFilter.onBlackList(Helpers.toCallFilterItem(match.matchedItem), filterEvent,
                  event.origin);
              customFilter.onEventBlocked(filterEvent, event.origin);
            }
            break;
          } else if ((match.flags & 0x10) != 0) {
            event.resultCode = 1;
            if (customFilter != null) {
              customFilter.onWhiteList(Helpers.toCallFilterItem(match.matchedItem),
                  Helpers.toCallFilterEvent(event), event.origin);
            }
            break;
          }
        }
        //Not matched - pass to handler
        if (handler != null) {
          // The return value reads resultCode after this call, so whatever the sink leaves there
          // decides it.
          handler.onFilterEvent(event, customFilter);
        }
        break;
    }
    // True when the event ended with resultCode 1, which every whitelist branch above sets.
    return event.resultCode == 1;
  }
}

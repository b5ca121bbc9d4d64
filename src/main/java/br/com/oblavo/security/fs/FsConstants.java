/*
 * Int status codes grouped into nested interfaces by area: SDK setup, scan location, scan and
 * monitor progress, Firebase sign-in and rating prompt. Interface fields are implicitly public
 * static final, so these are compile-time constants usable as switch labels. No value repeats
 * across groups, and each group keeps to one thousands block except Scan.
 */
package br.com.oblavo.security.fs;

public interface FsConstants {

    interface Sdk {
        int SDK_INITIALIZATION_SUCCESS = 2001;
        int SDK_INITIALIZATION_FAILURE = 2002;
        int ACCESSIBILITY_OFF = 2003;
        int ACCESSIBILITY_ON = 2004;
    }

    interface ScanLocation {
        int MEMORY = 1001;
        int SD_CARD = 1002;
        int FILE = 1003;
        int FOLDER = 1004;
        int APPS = 1005;
    }

    interface Scan {
        int STARTED = 3001;
        int COMPLETED = 3002;
        int PAUSED = 3003;
        int RESUMED = 3004;
        int STOPPED = 3005;
        int COMPLETED_FROM_SERVICE = 3006;
        /**
         * Scan leaves its 3000 block here, spanning 4xxx, 6xxx and 5008, so its codes are not
         * sequential.
         */
        int THREAT_FOUND = 4004;
        int REMOVED = 4005;
        int REMOVED_FAILED = 4006;
        int QUARANTINED = 4007;
        int SUSPICIOUS = 4008;
        int RTP_MONITOR_STARTED = 6001;
        int RTP_MONITOR_STOPPED = 6002;
        int RTP_MONITOR_ERROR = 6003;
        int RTP_MONITOR_SUSPICIOUS = 6004;
        int RTP_MONITOR_THREAT = 6005;
        int NETWORK_INFO = 5008;
    }

    interface Firebase {
        int CURRENT_USER_NOT_AUTHENTICATED = 8001;
        int TOKEN_WITHOUT_EXTREF = 8002;
        int NOT_AUTHENTICATED_WITHIN_FIREBASE_UI = 8003;
    }

    interface Nps {
        int SHOW_RATING_PROMPT = 7001;
    }
}

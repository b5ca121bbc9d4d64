/*
 * String error codes that producers pass to the handler classes, which switch on them to pick an
 * exception type and a string resource message. Each value is a compile-time constant, which Java
 * requires for a switch case label. Every value spells its own name except NETWORK_ERROR. A code
 * is recognised only by the handler whose switch lists it. A handler whose chain does not list a
 * code returns false without calling its callback.
 */
package fs.security.vpn.exceptionmanager;

public class ExceptionConstants {
    // Range constraint
    public static final String INVALID_RANGE_CONSTRAINT = "INVALID_RANGE_CONSTRAINT";
    // Check error messages
    public static final String EMPTY_CREDENTIALS = "EMPTY_CREDENTIALS";
    /**
     * With EMPTY_CREDENTIALS above, these are matched by ConnectExceptionHandler: the two empty
     * codes become InvalidRequestException and INVALID_FILE_OR_CREDENTIALS becomes
     * UnAuthorizedException.
     */
    public static final String EMPTY_FILE = "EMPTY_FILE";
    public static final String INVALID_FILE_OR_CREDENTIALS = "INVALID_FILE_OR_CREDENTIALS";

    // Check login message
    public static final String EMPTY_EXTREF = "EMPTY_EXTREF";
    public static final String EMPTY_LINK = "EMPTY_LINK";
    public static final String INVALID_EXTREF = "INVALID_EXTREF";
    public static final String EXTREF_NOT_FOUND = "EXTREF_NOT_FOUND";
    public static final String DEVICE_ID_NOT_FOUND = "DEVICE_ID_NOT_FOUND";

    // Authentication messages
    public static final String UNAUTHORIZED = "UNAUTHORIZED";
    /**
     * ApiExceptionHandler switches on the server-reported codes in this group, while UNAUTHORIZED
     * above is matched only by LoginExceptionHandler.
     */
    public static final String INVALID_ACCESS_TOKEN = "INVALID_ACCESS_TOKEN";
    public static final String DISABLED_ACCOUNT = "DISABLED_ACCOUNT";
    public static final String SERVER_ROLE_NOT_FOUND = "SERVER_ROLE_NOT_FOUND";
    public static final String NO_ROLE_ASSOCIATED = "NO_ROLE_ASSOCIATED";
    public static final String DEVICE_NOT_ASSOCIATED = "DEVICE_NOT_ASSOCIATED";
    public static final String DEVICE_BLACKLISTED = "DEVICE_BLACKLISTED";
    public static final String SERVER_ROLE_EXPIRE = "SERVER_ROLE_EXPIRE";
    public static final String DEVICE_LIMIT_EXCEED = "DEVICE_LIMIT_EXCEED";
    public static final String DEVICE_ERROR = "DEVICE_ERROR";
    public static final String SESSION_LIMIT_EXCEED = "SESSION_LIMIT_EXCEED";
    public static final String ROLE_ALREADY_EXIST = "ROLE_ALREADY_EXIST";
    public static final String MAXIMUM_ATTEMPT_REACHED = "MAXIMUM_ATTEMPT_REACHED";

    /**
     * Every code from here to UNABLE_TO_MAP_DATA is resolved by ApplicationExceptionHandler, which
     * CommonExceptionHandler reaches only after ApiExceptionHandler declines.
     */
    public static final String PERMISSION_MANAGER_ERROR = "PERMISSION_MANAGER_ERROR";
    public static final String VPN_SERVICE_PERMISSION_ERROR = "VPN_SERVICE_PERMISSION_ERROR";
    public static final String PHONE_STATE_PERMISSION_ERROR = "PHONE_STATE_PERMISSION_ERROR";
    public static final String SERVER_ERROR = "SERVER_ERROR";
    /**
     * Handlers match the value, so a producer reporting a network failure must pass the string
     * NETWORK_NOT_FOUND; ApplicationExceptionHandler turns it into NetworkException.
     */
    public static final String NETWORK_ERROR = "NETWORK_NOT_FOUND";
    public static final String INVALID_REQUEST = "INVALID_REQUEST";
    public static final String UNKNOWN_ERROR = "UNKNOWN_ERROR";
    public static final String DOWNLOAD_ERROR = "DOWNLOAD_ERROR";
    public static final String API_CALL_CANCELED = "API_CALL_CANCELED";
    public static final String UNABLE_TO_MAP_DATA = "UNABLE_TO_MAP_DATA";

    // Disabled zone messages
    public static final String DISABLED_ZONE = "DISABLED_ZONE";
    /**
     * DISABLED_ZONE and NOT_PERMITTED are matched by ConnectExceptionHandler as the two server
     * zone exceptions.
     */
    public static final String NOT_PERMITTED = "NOT_PERMITTED";

    /**
     * The two feature codes go to ApplicationExceptionHandler, while EMPTY_ZONE_CODE,
     * OVPN_IN_PROGRESS, INVALID_ZONE_CODE and VPN_NOT_CONNECTED below are matched by
     * ConnectExceptionHandler.
     */
    public static final String COMPRESSION_FEATURE_NOT_ALLOWED = "COMPRESSION_FEATURE_NOT_ALLOWED";
    public static final String ADBLOCK_FEATURE_NOT_ALLOWED = "ADBLOCK_FEATURE_NOT_ALLOWED";
    public static final String EMPTY_ZONE_CODE = "EMPTY_ZONE_CODE";
    public static final String OVPN_NOT_FOUND = "OVPN_NOT_FOUND";
    public static final String OVPN_IN_PROGRESS = "OVPN_IN_PROGRESS";
    public static final String INVALID_ZONE_CODE = "INVALID_ZONE_CODE";
    public static final String VPN_NOT_CONNECTED = "VPN_NOT_CONNECTED";
}

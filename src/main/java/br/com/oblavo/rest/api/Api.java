/*
 * Collects string constants: identifier strings, HTTP header names and values, form and query
 * keys, endpoint paths, and subscription parameters. Path templates contain {version}, {carrier},
 * {operator} and {license_id} placeholders, and each must match a @Path name taken from the Query
 * class. Package-private constants can be reached only from this package, while the public ones
 * can be read from any package.
 */
package br.com.oblavo.rest.api;

/**
 * Global API constants.
 */
public final class Api {

    /**
     * Private constructor, so the class only holds constants and cannot be instantiated.
     */
    private Api() {
    }

    public static final String OK_HTTP_CLIENT_PROTECTED = "ok_http_client:protected";
    public static final String OK_HTTP_CLIENT_LICENSE_MANAGER_PROTECTED = "ok_http_client:license_manager:protected";
    public static final String O_AUTH2 = "api:o_auth2";
    public static final String AGGREGADOR = "api:aggregador";
    public static final String SUBSCRIPTION = "api:subscription";
    public static final String LICENSE = "api:license";

    public static final String GET = "GET";
    public static final String DELETE = "DELETE";

    static final String API_ROOT_PATH = "?";

    /**
     * Request HTTP headers.
     */
    public static final class Headers {

        private Headers() {
        }

        // Request Headers
        public static final String ACCEPT = "Accept";
        public static final String CONTENT_TYPE = "Content-Type";
        /**
         * The interfaces pass values for this header unchanged, so callers must include any scheme
         * prefix such as BEARER themselves.
         */
        public static final String AUTH = "Authorization";

        //Header Values
        public static final String CONTENT_TYPE_JSON = "application/json";
        /**
         * The trailing space matters: concatenating a token onto this yields the scheme, one
         * space, then the token.
         */
        public static final String BEARER = "Bearer ";
    }

    /**
     * Query string keys.
     */
    public static final class Query {

        private Query() {
        }

        /**
         * Form field names for OAuthApi's token requests; they are package-private, so only code
         * in this package can reach them.
         */
        static final String CLIENT_ID = "client_id";
        static final String CLIENT_SECRET = "client_secret";

        static final String REDIRECT_URI = "redirect_uri";
        static final String GRANT_TYPE = "grant_type";
        public static final String CODE = "code";

        /**
         * Used as the token form field by AuthenticationApi and by the OAuth2 revoke flow's
         * callers.
         */
        public static final String TOKEN = "token";
        static final String TOKEN_TYPE = "token_type";
        static final String REFRESH_TOKEN = "refresh_token";
        static final String EXPIRE = "expire";
        static final String ACCOUNT_KIT_CODE = "accountkit_code";

        static final String AUTHENTICATION_TOKEN = "authentication_token";
        public static final String AUTHORIZATION_TOKEN = "authorization_token";

        public static final String CARRIER = "carrier";

        static final String DEVICE_ID = "device_id";
        static final String FS_APP_ID = "application_id";
        static final String SSO_APP_ID = "sso_application_id";
        static final String SESSIONS_ID = "session_id";
        static final String PUSH_ID = "push_id";

        /**
         * Placeholder name for {license_id} in FsUrls.LICENSE.
         */
        static final String LICENSE_ID = "license_id";
        static final String DEVICE_NAME = "device_name";
        static final String USER_NAME = "user_name";
        static final String OS_TYPE = "os_type";
        static final String OS_VERSION = "os_version";

        /**
         * Placeholder name for {version}, which appears in every AuthUrls and FsUrls path.
         */
        public static final String VERSION = "version";

        public static final String FLAG_ADMIN = "flag_admin";
        public static final String ACTIVE = "active";
        /**
         * Placeholder name for {operator} in the license paths; LicenseApi binds its carrier
         * argument to it.
         */
        public static final String OPERATOR = "operator";

        /**
         * Query key for the boolean appended to the aggregator and license calls.
         */
        static final String EXTREF_FIXO = "extref_fixo";

        // Subscription

        public static final String VIVO_LA_ID = "881";
        public static final String OI_LA_ID = "3990";

        public static final String VIVO_SMS_COMMAND = "PROTEGE";
        public static final String OI_SMS_COMMAND_UP = "UP";
        public static final String OI_SMS_COMMAND_OK = "OK";

        /**
         * Query keys for SubscriptionApi.subscribe.
         */
        static final String SUBS_MSISDN = "msisdn";
        static final String SUBS_LA = "la";
        static final String SUBS_PARTNER = "partner";
        static final String SUBS_SMS_COMMAND = "sms_command";
    }

    /**
     * Auth API endpoints.
     */
    static final class AuthUrls {

        private AuthUrls() {
        }

        /**
         * AuthUrls paths start with a slash, so Retrofit replaces the base URL's path with them;
         * FsUrls paths do not, and are resolved relative to it.
         */
        static final String GET_AUTHENTICATION = "/{version}/authentication/getauthenticationtoken";
        static final String REFRESH_AUTHENTICATION = "/{version}/authentication/refreshtoken";
        static final String SIGN_OUT_AUTHENTICATION = "/{version}/authentication/logoutuser";

        static final String MERGE_ACCOUNT = "/{version}/authentication/mergeaccount";
        static final String UNMERGE_ACCOUNT = "/{version}/authentication/unmergeaccount";

        static final String GET_AUTHORIZATION = "/{version}/authorization/getauthorizationtoken";
        static final String REFRESH_AUTHORIZATION = "/{version}/authorization/refreshtoken";
        static final String SIGN_OUT_AUTHORIZATION = "/{version}/authorization/revoketoken";

        static final String GET_USER_INFO = "/{version}/authorization/getuserinfo";
    }

    /**
     * API endpoints.
     */
    public static final class FsUrls {

        private FsUrls() {
        }

        /**
         * With no leading slash, these resolve relative to the base URL's path, which Retrofit
         * requires to end in a slash.
         */
        static final String SHARE_LICENSE = "{version}/client/{carrier}/licenseShare/security";
        static final String NPS = "{version}/nps/{carrier}/insert";
        static final String PACKAGE_INFO = "{version}/client/package/{carrier}/getPackageInfo/security";
        static final String STORAGE_INFO = "{version}/client/backup/{carrier}/getStorageSpaceInfo";

        //CRUD License
        static final String LICENSE_CREATE = "{version}/fsvendor/{operator}/licenses";
        /**
         * Single-license path shared by delete, read and update in LicenseApi; create posts to the
         * collection path above, which has no {license_id}.
         */
        static final String LICENSE = "{version}/fsvendor/{operator}/licenses/{license_id}";
        /**
         * Unlike the other FsUrls constants, this one is public, and reading all licenses targets
         * the users collection rather than licenses.
         */
        public static final String LICENSE_READ_ALL = "{version}/fsvendor/{operator}/users";
    }

    /**
     * OAuth2 API endpoints.
     */
    static final class OAuthUrls {

        private OAuthUrls() {
        }

        /**
         * Absolute paths; both the code exchange and the refresh post to OAUTH_TOKEN, and the
         * grant_type field selects which of the two flows applies.
         */
        static final String OAUTH_TOKEN = "/oauth/token";
        static final String OAUTH_TOKEN_REVOKE = "/oauth/revoke";
    }
}

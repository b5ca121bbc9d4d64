/*
 * Holds compile-time constants grouped into nested interfaces by feature. The groups cover
 * remote-config and preference keys, intent and bundle keys, request and view codes, package
 * names, URLs and product-type labels. Interface fields are implicitly public, static and final,
 * so each group is a stateless namespace with no methods. Every value except one null is a
 * constant expression, which the compiler copies into each class that reads it, so after changing
 * a value those classes must be recompiled too.
 */
package br.com.fs.core.constants;

public final class Constants {

    public static final String STATUS_MESSAGE = "status_message";

    /**
     * The private constructor blocks instantiation, so the class only ever serves as a holder for
     * the nested groups.
     */
    private Constants() {
    }

    /**
     * These strings must match the parameter names in the remote configuration exactly, because
     * lookups are done by string.
     */
    public interface RemoteConfigProperties {
        String MINIMUM_APP_VERSION = "minimum_app_version";
        /**
         * The constant name and its value differ; lookups use the value "multi_offers_json_link",
         * not the name.
         */
        String OFFER_JSON = "multi_offers_json_link";
        String OFFER_IMAGE = "offer_image";
        String OFFER_BACKGROUND_COLOR = "offer_background_color";
        String OFFER_BUTTON_TEXT = "offer_buy_button_text";
        String OFFER_BUTTON_COLOR = "offer_buy_button_color";
        String OFFER_BUTTON_TEXT_COLOR = "offer_buy_button_text_color";
        String OFFER_TERMS_TEXT_COLOR = "offer_terms_button_text_color";
    }


    /**
     * These are two-letter state abbreviations. DISTRITO_FEDERAL_GOIAS holds "DF", while "GO"
     * belongs to GOIAS, so the two never compare equal.
     */
    public interface BrazilianStates {
        String ACRE = "AC";
        String ALAGOAS = "AL";
        String AMAPA = "AP";
        String AMAZONAS = "AM";
        String BAHIA = "BA";
        String CEARA = "CE";
        String DISTRITO_FEDERAL_GOIAS = "DF";
        String ESPIRITO_SANTO = "ES";
        String GOIAS = "GO";
        String MARANHAO = "MA";
        String MATO_GROSSO = "MT";
        String MATO_GROSSO_DO_SUL = "MS";
        String MINAS_GERAIS = "MG";
        String PARA = "PA";
        String PARAIBA = "PB";
        String PARANA = "PR";
        String PERNAMBUCO = "PE";
        String PIAUI = "PI";
        String RIO_DE_JANEIRO = "RJ";
        String RIO_GRANDE_DO_NORTE = "RN";
        String RIO_GRANDE_DO_SUL = "RS";
        String RONDONIA = "RO";
        String RORAIMA = "RR";
        String SAO_PAULO = "SP";
        String SANTA_CATARINA = "SC";
        String SERGIPE = "SE";
        String TOCANTINS = "TO";
    }

    /**
     * The first three values carry their own leading or trailing spaces as part of the string. The
     * remaining five are short lowercase property names.
     */
    public interface FirebaseUserProperties {
        String DDD = "DDD ";
        String HYPHEN_SEPARATOR = " - ";
        String ANDROID_VERSION = "Android - ";

        String OS_VERSION = "so_versao";
        String REGION = "regiao";
        String PACKAGE_PLAN = "plano";
        String APP_VERSAO = "app_versao";
        String DEVICE_MODEL = "dispositivo";
    }

    public interface FirebaseLogin {
        String FIREBASE_APP_NAME = "FSFirebaseLoginAndroidSDK";
    }

    /**
     * The Wi-Fi state codes run 100 to 102. SECURE_VPN_NO_ACTION sits in a separate range, so it
     * cannot collide with them.
     */
    public interface Home {
        int WIFI_NOT_CONNECTED = 100;
        int WIFI_SECURE = 101;
        int WIFI_NOT_SECURE = 102;
        int SECURE_VPN_NO_ACTION = 10001;
    }

    /**
     * Android matches package and component names exactly and case-sensitively, so these must be
     * spelled as the installed app declares them.
     */
    public interface WhatsApp {
        String WHATS_APP_PACKAGE_NAME = "com.whatsapp";

        String WHATS_APP_CONVERSATION = "com.whatsapp.Conversation";

        String WHATS_APP_EXTRA_ID = "jid";

        String WHATS_APP_WEB_ID = "@s.whatsapp.net";
    }

    public interface EmailIntent {
        /**
         * This is the URI scheme prefix; under the mailto scheme an address follows it directly,
         * with no separator.
         */
        String MAIL_TO = "mailto:";
    }

    public interface Inapp {
        String planTrial = "TRY_INAPP";

    }


    /**
     * The values 1 to 5 are distinct action codes. The string constants supply lowercase action
     * labels and the keys used for bundle extras.
     */
    public interface Nps {
        int GOTO_Q_AND_A = 1;
        int GOTO_CUSTOMER_CONTACT = 2;
        int GOTO_PLAY_STORE = 3;
        int CLOSE_NPS = 4;
        int GOTO_LIVE_CHAT = 5;
        int TEN_ACTIONS = 10;
        String NPS_ACTION_EMAIL = "email";
        String NPS_ACTION_STORE = "store";
        String NPS_ACTION_CHAT = "chat";
        String NPS_ACTION_WHATSAPP = "whatsapp";
        String WHATSAPP_NUMBER = "5500900000000";
        String RATING_BUNDLE = "user_rating";
        String COMMENTS_BUNDLE = "user_comments";
        String EMAIL_BUNDLE = "user_email";
    }


    /**
     * The group mixes package names, plan URLs and two vocabularies of product type. Each BFF_
     * value differs from every PRODUCT_TYPE_ value, so comparing a label from one set against the
     * other never matches.
     */
    public interface Package {
        String UNLIMITED_LICENSE = "5000";
        String TIM_SUBSCRIPTION = "https://www.carrier-plan.example/public/informacoes/index";
        String PKG_SYNC = "com.vivo.androidsync";
        String PKG_SECURE_VPN = "com.northghost.gvt";
        String HERO_PT_SUBSCRIPTION = "https://www.plan-pt.example/";
        String HERO_ES_SUBSCRIPTION = "https://www.plan-es.example/";
        String PKG_PARENTAL = "br.com.vivo.filhosonline";
        /**
         * Unlike its neighbours this field is null, so it is not a compile-time constant, and any
         * reader must check for null before using it.
         */
        String VIVO_SUBSCRIPTION = null;
        String BFF_PRODUCT_TYPE_BACK_UP = "fscloud";
        String BFF_PRODUCT_TYPE_PARENTAL = "kaspersky_parental";
        /**
         * The escape is one precomposed accented character. A string that holds the base letter
         * plus a combining accent would not be equal to it under equals.
         */
        String BFF_PRODUCT_TYPE_HELP_DESK = "assist\u00eancia";
        String BFF_PRODUCT_TYPE_VPN_WIFI = "fsvpn";
        String PRODUCT_TYPE_BACK_UP = "backup";
        String PRODUCT_TYPE_PARENTAL = "parental";
        String PRODUCT_TYPE_HELP_DESK_1 = "seguros";
        String PRODUCT_TYPE_HELP_DESK_2 = "support";
        String PRODUCT_TYPE_VPN_WIFI = "wifi";
    }

    public interface Interim {
        String ANTI_LOCK = "anti_lock";
        String ANTI_WIPING = "anti_wiping";
        String ANTI_GPS = "anti_gps";
        String ANTI_CAMERA = "anti_camera";
        String ANTI_ALARM = "anti_alarm";
        String SCREEN_DATA = "screen_data";

    }

    /**
     * The int codes are 301, 303 to 306 and 308 to 311; they are not declared in numeric order,
     * and each is distinct within the group. The lowercase, space-separated plan labels are
     * matched case-sensitively unless the caller normalizes case first.
     */
    public interface LicenseManager {

        int LICENSE_CLOUD = 305;
        int LICENSE_PARENTAL = 306;
        int LICENSE_SECURITY = 304;
        int LICENSE_HEADER = 303;
        int LICENSE_PLAN = 301;
        int LICENSE_WIFI_VPN = 310;
        int LICENSE_HELP = 309;
        int LICENSE_PLAN_DATE = 308;
        int LICENSE_SHARE = 311;
        String LICENSE_SHARE_DISABLE = "license_share_disable";
        String SECURITY = "license_manager_security";
        String PLAN = "license_manager_plan";
        String PLAN_DATE = "license_manager_plan_date";
        String DATA = "license_manager_feature";
        String TIM_PROTECT_LIVE = "tim protect live";
        String TIM_ESSENCIAL = "tim protect essencial";
        String TIM_PREMIUM = "tim protect premium";
        String TIM_FAMILY_PREMIUM = "tim protect familia premium";
        String TIM_FAMILY = "tim protect familia";
        String HEADER = "license_manager_header";
        String CLOUD = "license_manager_cloud";
        String PARENTAL = "license_manager_parental";
        String HELP = "license_manager_help";
        String WIFI_VPN = "license_manager_wifi_vpn";

    }

    /**
     * LOAD_VISION_OF_PROTECTION also exists in HomeFeatureConst, there with value 4. Always
     * qualify it by its interface, because the two values differ.
     */
    public interface DeepLinking {
        String NAVIGATE = "navigate";
        int LOAD_HELP = 100001;
        int LOAD_SAFE_BROWSER = 100002;
        int INITIALIZE_SDK = 100003;
        int LOAD_VISION_OF_PROTECTION = 100004;
        int SHOW_VIVO_SECURITY = 100005;
    }


    /**
     * The values run from 0 to 7 and then jump to 9; no constant here holds 8.
     */
    public interface HomeFeatureConst {
        int INTERNAL_FEATURE = 0;
        int EXTERNAL_FEATURE = 1;
        int NO_FEATURE = 2;
        int WIFI_FEATURE = 3;
        int LOAD_VISION_OF_PROTECTION = 4;
        int LOAD_SECURITY = 5;
        int LOAD_WEB_URL = 6;
        int SECURE_VPN_FEATURE = 7;
        int BOOST_PHONE = 9;
    }


    public interface CountryCodeConst {
        String BRAZIL = "BR";
    }

    /**
     * Both prefixes end at "id=", so a package name is appended directly. OPEN_URL uses the
     * store's market scheme, and INSTALL_URL is the equivalent web address.
     */
    public interface AppLinkConst {
        String OPEN_URL = "market://details?id=";
        String INSTALL_URL = "https://play.google.com/store/apps/details?id=";
    }


    /**
     * Screen codes 201 and 202 do not overlap any other code range in this class.
     */
    public interface SafeBrowsing {
        int WHITE_LIST_SCREEN = 201;
        int BLOCK_CATEGORY_SCREEN = 202;
    }

    /**
     * Action codes 81 to 83 and scan-state codes 90 to 92 sit in separate ranges, so a single int
     * can be told apart without knowing which set it came from.
     */
    public interface VirusScanner {
        int THREAT_LIST = 81;
        int CLEAN_THREATS = 82;
        int SHOW_THREAT_INFO = 83;

        int SCANNED = 90;
        int UN_SCANNED = 91;
        int NO_THREAT = 92;
        String SCREEN_NAME = "screen_name";

    }

    /**
     * UPDATE_PROFILE equals Nps.GOTO_Q_AND_A and Android.ONE, so the three cannot be told apart by
     * value if they are mixed in one place.
     */
    public interface Settings {
        int UPDATE_PROFILE = 1;
        String PAGE_URL = "page_url";
        String FILE_NAME = "file_name";
        String TOOLBAR_TITLE = "toolbar_title";
    }

    /**
     * FILE_NAME includes its ".jpg" extension, and FOLDER_NAME is a bare directory name with no
     * separator.
     */
    public interface ProfilePic {
        String PIC_PATH = "pic_path";
        String FOLDER_NAME = "userimage";
        String FILE_NAME = "user_profile_image.jpg";
        String URI = "uri";
    }

    /**
     * The int codes run 190 to 192 and sit apart from the string keys above them.
     */
    public interface OnBoarding {
        String TITLE = "title";
        String SENT = "sent";
        String VERIFIED = "verified";
        int FORCE_TRIAL = 190;
        int RELOAD_ALL_LICENSE = 191;
        int HOME = 192;
    }

    /**
     * ZERO through FIVE are plain ints equal to their names.
     */
    public interface Android {
        int NOTIFICATION_ID = 8001;
        int INSTALLED_BROWSER_LOADER_ID = 8988;

        int UNINSTALL_REQUEST_CODE = 8987;
        int WEB_VIEW_CHROME_MIN_VER = 58;
        int FS_NOTIFICATION_INTENT_FLAG = 1001;
        int ZERO = 0;
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
        int FOUR = 4;
        int FIVE = 5;

        /**
         * The expression 3 * 1000 folds to 3000 at compile time.
         */
        int AUTO_FINISH_TIME = 3 * 1000;
        int DEFAULT_POST_DELAY = 300;
        String LANGUAGE_PORTUGUESE = "pt";
        String LANGUAGE_ENGLISH = "en";
        String LANGUAGE_SPAIN = "es";

        String SHOW_HOME_WITH_VIVO_SECURITY = "show_home_with_vivo_security";
        String TEXT_PLAIN = "text/plain";
        String RFC_822 = "message/rfc822";
        String STOP_SERVICE = "stop_service";
        /**
         * These are SimpleDateFormat patterns. "EEE" yields an abbreviated day name. In
         * "dd/MM/yyyy", MM means month, and lowercase mm would mean minutes instead.
         */
        String DAY_FORMAT = "EEE";
        String DATE_FORMAT = "dd/MM/yyyy";
        String CONNECTED = "CONNECTED";
        String DISCONNECTED = "DISCONNECTED";
        /**
         * The two values differ only by the leading plus sign, so pick the one that matches how
         * the stored number is written.
         */
        String MX_CODE = "52";
        String MX_CODE_PLUS = "+52";
        String MX_TRAIL_AUTH_TOKEN = "mx_trail_auth_token";
        String MX_TRAIL_REFRESH_TOKEN = "mx_trail_refresh_token";

        String VIRUS_THREAT_FOUND = "virus_threat_found";
        String PKG_CHROME = "com.android.chrome";

        String PKG_WEB_VIEW = "com.google.android.webview";
        String COM_GOOGLE = "com.google";
        int PADDING_SIZE = 16;



    }

    /**
     * These are preference keys. Changing a value leaves any data saved under the old key unread.
     */
    public interface PrefConst {

        String DEVICE_ENTERED = "device_entered";
        String NAME_ENTERED = "name_entered";
        String PHONE_SCANNED = "phone_scanned";
        String LAST_SCANNED = "last_scanned";

        /**
         * This key contains a colon, unlike the underscore-separated keys around it.
         */
        String USER_MSISDN = "user:msisdn";
        String LANDING_LOGIN = "landing_login";
        String CHAT_BOT_SECOND_TIME = "chat_bot_second_time";

        String NETWORK_REPUTATION = "is_network_safe";
        String NETWORK_STATE = "network_state";

        String NANO_HTTP_NONCE = "nonce";
        String AUTHENTICATION_ACCESS_TOKEN = "authentication_access_token";
        String AUTHENTICATION_REFRESH_TOKEN = "authentication_refresh_token";
        String MY_LICENSE = "my_license";
        String USER_NAME = "user_name";
        String DEVICE_NAME = "device_name";

        String REGULAR = "regular";
        String LOGGED_IN = "logged_in";
        String ADMIN = "admin";
        String FIRST_APP_LOGIN = "first_app_login";
        String NIGHT_MODE = "night_mode";

        String WIFI_SECURE_CHECK = "wifi_secure_check";
        String TRAIL_DIALOG_SHOWN = "trail_dialog_shown";

        String SECURE_VPN = "secure_vpn";
        String SAFE_BROWSER = "safe_browser";
        String NPS_TEN_ACTIONS = "nps_ten_actions";
        String NPS_COUNT_VERIFY = "nps_count_verify";
        String NPS_USER_RATED = "nps_user_rated";
        String NPS_ATTEMPT_COUNT = "nps_attempt_count";
        String NPS_LAST_SUCCESS_FEATURE = "nps_last_success_feature";
        /**
         * The value says "last" while the name says "previous"; stored data is read by the value.
         */
        String NPS_PREVIOUS_PROMPT_DATE = "nps_last_prompt_date";


        /**
         * The flavor names are lowercase, so matching a build's flavor with equals is
         * case-sensitive.
         */
        String BUILD_FLAVOR_VIVO = "vivo";
        String BUILD_FLAVOR_VIVO_B2B = "vivob2b";
        String BUILD_FLAVOR_TIM = "tim";
        String BUILD_FLAVOR_HERO = "hero";
        String BUILD_FLAVOR_OI = "oi";
        String UNDEFINED_BUILD_FLAVOR_HERO = "undefined_flavor";
        String APP_INSTALL_DIALOG_SHOWN = "app_install_dialog_shown";
        String APP_WENT_BACKGROUND = "app_went_background";
    }


}

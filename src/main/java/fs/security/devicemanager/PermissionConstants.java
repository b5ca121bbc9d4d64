package fs.security.devicemanager;

/**
 * Keys for intent extras. The last two have lowercase values unlike the others, so callers should
 * use these constants rather than retype the keys.
 */
public class PermissionConstants {
    /** Name of the intent extra to set the permission request title **/
	public static final String PERMISSION_REQUEST_TITLE = "PermissionRequestTitle";
	/** Name of the intent extra to set the permission request message **/
	public static final String PERMISSION_REQUEST_MSG = "PermissionRequestMsg";
	/** Name of the intent extra to set the permission denied message **/
	public static final String PERMISSION_DENIED_MSG = "PermissionDeniedMsg";
	/** Name of the intent extra to set the permission permanently denied message **/
	public static final String PERMISSION_PERMANENT_DENIED_MSG = "PermissionPermanentDeniedMsg";
	/** Name of the intent extra to set the permission denied title **/
	public static final String PERMISSION_DENIED_TITLE = "PermissionDeniedTitle";
	/** Name of the intent extra to set the permission dialog confirm text **/
	public static final String PERMISSION_DIALOG_CONFIRM = "confirm";
	/** Name of the intent extra to set the permission dialog decline text **/
	public static final String PERMISSION_DIALOG_DECLINE = "decline";
}

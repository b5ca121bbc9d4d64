/*
 * Empty final class implementing the app-control application info interface with no members.
 */
package norsavia.core;

import com.norsavia.appcontrol.AppControlApplicationInfo;

public final class AppControlInfo implements AppControlApplicationInfo {
}

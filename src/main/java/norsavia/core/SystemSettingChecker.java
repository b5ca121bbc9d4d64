package norsavia.core;

import com.dorrarex.components.systemsecurity.SystemSecuritySetting;

/**
 * The default implementation throws for settings it has no case for.
 */
public interface SystemSettingChecker {
    boolean isEnabled(SystemSecuritySetting systemSecuritySetting);
}

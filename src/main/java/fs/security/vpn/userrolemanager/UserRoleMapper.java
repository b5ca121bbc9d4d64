/*
 * Converts the raw user-role API response into a UserRoleModel. The name and numeric limits are
 * copied directly, and the integer feature flags are turned into booleans. A null response maps to
 * null.
 */
package fs.security.vpn.userrolemanager;

import android.support.annotation.Nullable;

import fs.security.libapiservices.userroleservice.UserRoleResponse;
import fs.security.vpn.utils.ModelMapper;

class UserRoleMapper implements ModelMapper<UserRoleResponse, UserRoleModel> {
    @Nullable
    @Override
    public UserRoleModel map(@Nullable UserRoleResponse response) {
        if (response != null) {
            UserRoleModel model = new UserRoleModel();
            model.setRoleName(response.getName());
            model.setDeviceLimit(response.getDeviceLimit());
            model.setSessionLimit(response.getSessionLimit());
            model.setBandwidthLimit(response.getBandwidthLimit());
            // The response's duration value becomes the model's plan validity, unchanged.
            model.setPlanValidity(response.getDuration());
            // Only the value 1 counts as enabled, so 0, 2 or -1 all give false. The compression
            // and adblock flags below use the same rule.
            boolean isMultiRegionEnabled = (response.getEnableRegion() == 1) ? true : false;
            model.setMultiRegion(isMultiRegionEnabled);
            boolean isCompressionEnabled = (response.getEnableCompress() == 1) ? true : false;
            model.setDataCompression(isCompressionEnabled);
            boolean isAdblockerEnabled = response.getEnableAdblock() == 1 ? true : false;
            model.setAdblocker(isAdblockerEnabled);

            return model;
        }
        return null;
    }
}

/*
 * Package-internal callback that receives either the raw user-role API response or its error;
 * UserRoleProvider implements it itself.
 */
package fs.security.vpn.userrolemanager;

import android.support.annotation.NonNull;

import fs.security.libapi.ErrorResponse;
import fs.security.libapiservices.userroleservice.UserRoleResponse;

interface IUserRoleCallback {
    void onSuccessObtained(@NonNull UserRoleResponse response);

    void onFailureObtained(ErrorResponse response);

}

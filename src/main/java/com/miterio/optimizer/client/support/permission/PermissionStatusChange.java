/*
 * Callback that receives the name of the app op whose mode changed.
 */
package com.miterio.optimizer.client.support.permission;

public interface PermissionStatusChange{
    void onPermissionStatusChanged(String permissionName);
}

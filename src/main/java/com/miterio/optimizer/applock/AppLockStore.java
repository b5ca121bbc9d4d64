/*
 * Contract for a set of locked package names edited in memory, reloaded by refresh and written by
 * save.
 */
package com.miterio.optimizer.applock;

import java.util.Set;

public interface AppLockStore {

    void init();

    boolean addPackage(String pkgName);

    boolean removePackage(String pkgName);

    void refresh();

    boolean isLocked(String pkgName);

    Set<String> getAll();

    void save();
}

/*
 * Runnable that reloads the value of each registered string entry under the current default
 * locale.
 */
package com.dorrarex.components.utils;

class LocaleUpdateTask implements Runnable {
    final LocaleReceiver owner;

    LocaleUpdateTask(LocaleReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reloads every registered entry for the current locale
        synchronized (this.owner.resourceRegistry) {
            // This holds the registry's monitor, the same one its synchronized register and
            // unregister take, so the set cannot change during the loop.
            for (ResourceEntry stringResource : this.owner.resourceRegistry.entries) {
                this.owner.resourceRegistry.applyLocale(stringResource);
            }
        }
    }
}

/*
 * Static-only entry point; getInstance returns whatever AntivirusImpl.getInstance gives.
 */
package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

import norsavia.core.AntivirusImpl;

@PublicAPI
public final class AntivirusInstance {
    private AntivirusInstance() {
    }

    public static Antivirus getInstance() {
        return AntivirusImpl.getInstance();
    }
}

package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Scan settings marker interface.
 */
@PublicAPI
public interface ScanSettings {
}

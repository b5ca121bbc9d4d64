package com.norsavia.updater.impl;

/**
 * Which entries of the bases archive to unpack; the ordinal is passed to the native unpacker.
 */
public enum UnpackEntriesType {
    AllDefault,
    AntivirusForced,
    FinancialForced,
    AllForced
}

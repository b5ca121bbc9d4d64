package com.norsavia.antivirus.impl;

/**
 * The ordinal is written to the native scanner at creation, so reordering constants changes what
 * is sent.
 */
public enum ScannerType {
    OnDemand,
    OnAccsess,
}

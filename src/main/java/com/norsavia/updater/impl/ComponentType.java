package com.norsavia.updater.impl;

/**
 * The folders of the SDK's data: global settings, local files, anti-virus bases and engine data.
 */
public enum ComponentType {
    Global,
    Local,
    Bases,
    Data
}

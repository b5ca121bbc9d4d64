package com.norsavia.updater.impl;

public enum UpdateType {
    Manual,
    Auto
}

package com.norsavia.updater.impl;

public enum UpdateComponents {
    All,
    Antivirus,
    FinancialCategorizer
}

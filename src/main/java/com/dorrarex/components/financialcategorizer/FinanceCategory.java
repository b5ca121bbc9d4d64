package com.dorrarex.components.financialcategorizer;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Financial category of a web page.
 */
@PublicAPI
public enum FinanceCategory {
    /**
     * No financial category is known for the page.
     */
    Unknown,
    /**
     * A bank's page.
     */
    Bank
}

package com.dorrarex.components.urlfilter.urlblock.strategies.chrome;

import norsavia.core.RuleInfo;

public interface UrlBlockPageChromeAndroidNStrategy$OnPageBlockListener {
    /**
     * Called after each launch attempt for a RuleInfo endpoint, with Succeeded or Failed.
     */
    void onPageBlocked(RuleInfo ruleInfo, UrlBlockPageChromeAndroidNStrategy$OnPageBlockListener$Result result);
}

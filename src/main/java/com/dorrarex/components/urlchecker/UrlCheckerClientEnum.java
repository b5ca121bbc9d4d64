package com.dorrarex.components.urlchecker;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Who asks for a URL check.
 */
@PublicAPI
public enum UrlCheckerClientEnum {
    WebClient,
    SmsClient
}

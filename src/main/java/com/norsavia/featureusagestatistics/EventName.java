package com.norsavia.featureusagestatistics;

/**
 * Feature-usage events; the ordinal is the event id sent to the engine.
 */
public enum EventName {
    IsAppMonitorUsed,
    IsAppMonitorEnabled,
    IsFolderMonitorUsed,
    IsFolderMonitorEnabled,
    IsEasyScannerUsed,
    IsWebFilterUsed,
    IsUrlCertCheckUsed,
    IsDnsCheckUsed,
    IsWiFiCheckUsed,
    IsRootDetectorUsed
}

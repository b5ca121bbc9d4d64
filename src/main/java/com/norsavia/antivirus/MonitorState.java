package com.norsavia.antivirus;

public enum MonitorState {
    Started,
    Stopped
}

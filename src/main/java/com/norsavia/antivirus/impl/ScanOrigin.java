package com.norsavia.antivirus.impl;

enum ScanOrigin {
    File,
    Folder,
    InstalledApplication,
    Memory
}

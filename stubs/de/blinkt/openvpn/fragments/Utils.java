package de.blinkt.openvpn.fragments;

/**
 * Stand-in for the OpenVPN library's file helpers (ics-openvpn, not served): the kinds of files a
 * profile refers to.
 */
public class Utils {
    public enum FileType {
        PKCS12,
        CLIENT_CERTIFICATE,
        CA_CERTIFICATE,
        KEYFILE,
        TLS_AUTH_FILE,
        USERPW_FILE,
        CRL_FILE
    }
}

package norsavia.core;

import android.text.TextUtils;

/**
 * Immutable host/port pair. host is never null: a null or empty host becomes "".
 */
final class ProxyAddress {
    final String host;
    final int port;

    ProxyAddress (String host, int port) {
        this.host = TextUtils.isEmpty(host) ? "" : host;
        this.port = port;
    }

    /**
     * A null, empty or non-numeric port gives 0; for example "8080" gives 8080 and "abc" gives 0.
     */
    ProxyAddress(String host, String port) {
        this.host = TextUtils.isEmpty(host) ? "" : host;
        int parsedPort = 0;
        if(!TextUtils.isEmpty(port)) {
            try {
                parsedPort = Integer.parseInt(port);
            } catch (NumberFormatException e) {
                ;
            }
        }

        this.port = parsedPort;
    }

    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(other != null && this.getClass() == other.getClass()) {
            ProxyAddress address = (ProxyAddress)other;
            return !this.host.equals(address.host)?false:this.port == address.port;
        } else {
            return false;
        }
    }

    public final int hashCode() {
        // Every address with port 0 hashes to 0. This still agrees with equals.
        return this.host.hashCode() * this.port;
    }

    public final String toString() {
        return "proxy host: " + (this.host.length() != 0?this.host:"[empty]") + " port: " + this.port;
    }
}

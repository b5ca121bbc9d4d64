/*
 * Plain holder for a network's addresses as raw byte arrays, filled with IPv4 DHCP data or IPv6
 * interface data.
 */
package norsavia.core;

public final class NetworkAddressInfo {
    public byte[] dns1;
    public byte[] dns2;
    public byte[] gateway;
    public byte[] ipAddress;
    public byte[] netmask;
    public byte[] serverAddress;
}

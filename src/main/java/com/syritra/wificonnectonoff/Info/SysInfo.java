package com.syritra.wificonnectonoff.Info;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * What the device and Android report about the system, for the Info pages and the network screens.
 */
public class SysInfo {

    /** The dotted quad of an IPv4 address packed as WifiInfo and DhcpInfo do: first octet lowest. */
    public static String ipv4AddressToStr(int ipv4) {
        return (ipv4 & 0xff) + "." + ((ipv4 >> 8) & 0xff) + "." + ((ipv4 >> 16) & 0xff) + "." + ((ipv4 >>> 24) & 0xff);
    }

    /** The IPv6 address of the interface that holds the given packed IPv4 address, null when none. */
    public static String getIPv6AddressForIPv4Addr(int ipv4) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                boolean holdsIPv4 = false;
                String ipv6 = null;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && ipv4AddressToStr(ipv4).equals(address.getHostAddress())) {
                        holdsIPv4 = true;
                    } else if (address instanceof Inet6Address && ipv6 == null) {
                        String host = address.getHostAddress();
                        int scope = host.indexOf('%');
                        ipv6 = scope < 0 ? host : host.substring(0, scope);
                    }
                }
                if (holdsIPv4 && ipv6 != null) {
                    return ipv6;
                }
            }
        } catch (SocketException | NullPointerException noInterfaces) {
            // getNetworkInterfaces answers null where the device lists none.
        }
        return null;
    }
}

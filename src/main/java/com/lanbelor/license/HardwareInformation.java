package com.lanbelor.license;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

class HardwareInformation {
    private static HardwareInformation instance = null;
    private String os = null;
    private String hostname = null;
    private byte[] mac = null;
    private Vector<String> ips = new Vector<String>();

    private HardwareInformation() {
        os = System.getProperty("os.name") + " "
                + System.getProperty("os.version") + " "
                + System.getProperty("os.arch");

        try {
            hostname = InetAddress.getLocalHost().getCanonicalHostName();
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }
        // Any failure here leaves mac null and ips empty, but the instance is still created.
        try {
            // --- get an network interface ---
            NetworkInterface ni = getNetworkInterface();
            /**
             * Get Mac address of specified network interface.
             */
            mac = ni.getHardwareAddress();
            /**
             * Get IP's of specified network interface.
             * Only IPv4 addresses are collected.
             */
            ips = getIPs(ni);
        } catch (SocketException e) {
            System.err.println(e.getMessage());
        }
    }

    static Vector<String> getIPs(NetworkInterface ni) {
        Vector<String> v = new Vector<String>();
        /**
         *  Get Ipv4 of specified network interface.
         */
        for (Enumeration<InetAddress> eia = ni.getInetAddresses(); eia.hasMoreElements(); ) {
            InetAddress ia = eia.nextElement();
            // IPv6 addresses are skipped, so the result may be empty.
            if (ia instanceof Inet4Address) {
                v.add(ia.getHostAddress());
            }
        }
        return v;
    }

    /**
     * Get the first networkinterface  by lexical ascending order of the display name of the specified interface.
     * @return the first networkinterface
     * @throws SocketException when cannot get a network interface
     */
    static final NetworkInterface getNetworkInterface() throws SocketException {
        Enumeration<NetworkInterface> eni = NetworkInterface.getNetworkInterfaces();
        if (eni != null) {
            Vector<NetworkInterface> sorted = new Vector<NetworkInterface>();
            while (eni.hasMoreElements()) {
                NetworkInterface ni = eni.nextElement();
                // --- must be up, have a hardware address and not be a loopback/virtual interface ---
                if (!ni.isLoopback() && !ni.isVirtual() && ni.isUp() && ni.getHardwareAddress() != null) {
                    sorted.add(ni);
                }
            }
            //--- sort by display name of network interface
            Collections.sort(sorted, new Comparator<NetworkInterface>() {
                @Override
                public int compare(NetworkInterface ni1, NetworkInterface ni2) {
                    return ni1.getDisplayName().compareTo(ni2.getDisplayName());
                }
            });
            if (sorted.size() > 0) {
                return sorted.firstElement();
            }
        }
        // Reached when there are no interfaces at all or none pass the filter.
        throw new SocketException("no network interface found");
    }

    static final HardwareInformation getInstance() {
        // Built on the first call; later calls reuse the same collected values.
        if (instance == null) {
            instance = new HardwareInformation();
        }

        return instance;
    }

    final String getHardwareKey() {
        // With no qualifying interface there is no MAC, so there is no key.
        if (mac == null) {
            return null;
        }
        String hwk = "";
        // Walks the MAC backwards, emitting each byte inverted as two uppercase hex digits; MAC
        // 00-1A-2B gives "D4E5FF".
        for (int i = mac.length - 1; i >= 0; i--) {
            // Masking turns the signed byte into 0..255 before inverting.
            int b = 0xFF - (mac[i] & 0xFF);
            // The "00" prefix plus keeping the last two characters pads values below 0x10, so 0x0
            // becomes "00".
            String tmp = "00" + Integer.toHexString(b).toUpperCase();
            hwk += tmp.substring(tmp.length() - 2, tmp.length());
        }
        return hwk;
    }

    @Override
    public String toString() {
        return "Hostname: " + hostname + "\n"
                + "MAC: " + Arrays.toString(mac) + "\n"
                + "IP: " + Arrays.toString(ips.toArray(new String[ips.size()])) + "\n"
                + "OS: " + os;
    }
}

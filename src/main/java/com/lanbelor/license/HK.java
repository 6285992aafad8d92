/*
 * Prints this machine's hardware key, built from one network interface's MAC address, between
 * blank lines.
 */
package com.lanbelor.license;

public class HK {
    public static void main(String[] args) {
        System.out.println();
        // Prints "null" as the key when no usable network interface was found.
        System.out.println("HARDWARE-KEY: " + HardwareInformation.getInstance().getHardwareKey());
        System.out.println();
    }
}

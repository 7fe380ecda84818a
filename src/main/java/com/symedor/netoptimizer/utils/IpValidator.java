package com.symedor.netoptimizer.utils;

import java.util.regex.Pattern;

public class IpValidator {
    /**
     * Allows no leading zeros: "0" and "99" match, "01" and "256" do not.
     */
    private static final String OCTET = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
    private static final Pattern IPV4 = Pattern.compile(OCTET + "(\\." + OCTET + "){3}");

    /**
     * True for a dotted quad of four decimal octets from 0 to 255, such as "192.168.1.10".
     */
    public static boolean isIPv4Address(String address) {
        return address != null && IPV4.matcher(address).matches();
    }
}

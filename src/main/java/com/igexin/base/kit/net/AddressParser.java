package com.igexin.base.kit.net;

import android.util.Base64;

/** Splits {@code scheme://host:port} into its three parts; encodes bytes as text. */
public final class AddressParser {

    private AddressParser() {
    }

    public static String[] parse(String address) {
        int schemeEnd = address.indexOf("://");
        int portStart = address.lastIndexOf(':');
        if (schemeEnd < 0 || portStart <= schemeEnd + 2) {
            throw new IllegalArgumentException("not an address: " + address);
        }
        return new String[]{address.substring(0, schemeEnd), address.substring(schemeEnd + 3, portStart),
                address.substring(portStart + 1)};
    }

    /** The bytes as Base64 text (no line breaks). */
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}

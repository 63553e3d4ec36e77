/*
 * Holds a lookup table from one-byte codes to URI prefix strings, filled once when the class
 * loads. It has 36 entries, for codes 0x00 through 0x23.
 */
package com.quaritix.quaritix.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * URI 前缀码表
 *
 */
public class UriPrefixes {
    /**
     * Keys are boxed Byte values, so a lookup must pass a byte. An int such as 1 boxes to Integer
     * and finds nothing. A code without an entry returns null. The map itself can be modified by
     * any caller.
     */
    public static final Map<Byte, String> PREFIXES = new HashMap<>();

    static {
        PREFIXES.put((byte)0x00, "");
        PREFIXES.put((byte)0x01, "http://www.");
        PREFIXES.put((byte)0x02, "https://www.");
        PREFIXES.put((byte)0x03, "http://");
        PREFIXES.put((byte)0x04,  "https://");
        PREFIXES.put((byte)0x05, "tel:");
        PREFIXES.put((byte)0x06, "mailto:");
        PREFIXES.put((byte)0x07, "ftp://anonymous:anonymous@");
        PREFIXES.put((byte)0x08, "ftp://ftp.");
        PREFIXES.put((byte)0x09, "ftps://");
        PREFIXES.put((byte)0x0A, "sftp://");
        PREFIXES.put((byte)0x0B, "smb://");
        PREFIXES.put((byte)0x0C, "nfs://");
        PREFIXES.put((byte)0x0D, "ftp://");
        PREFIXES.put((byte)0x0E, "dav://");
        PREFIXES.put((byte)0x0F, "news:");
        PREFIXES.put((byte)0x10, "telnet://");
        PREFIXES.put((byte)0x11, "imap:");
        PREFIXES.put((byte)0x12, "rtsp://");
        PREFIXES.put((byte)0x13, "urn:");
        PREFIXES.put((byte)0x14, "pop:");
        PREFIXES.put((byte)0x15, "sip:");
        PREFIXES.put((byte)0x16, "sips:");
        PREFIXES.put((byte)0x17, "tftp:");
        PREFIXES.put((byte)0x18, "btspp://");
        PREFIXES.put((byte)0x19, "btl2cap://");
        PREFIXES.put((byte)0x1A, "btgoep://");
        PREFIXES.put((byte)0x1B, "tcpobex://");
        PREFIXES.put((byte)0x1C, "irdaobex://");
        PREFIXES.put((byte)0x1D, "file://");
        PREFIXES.put((byte)0x1E, "urn:epc:id:");
        PREFIXES.put((byte)0x1F, "urn:epc:tag:");
        PREFIXES.put((byte)0x20, "urn:epc:pat:");
        PREFIXES.put((byte)0x21, "urn:epc:raw:");
        PREFIXES.put((byte)0x22, "urn:epc:");
        PREFIXES.put((byte)0x23, "urn:nfc:");
    }
}

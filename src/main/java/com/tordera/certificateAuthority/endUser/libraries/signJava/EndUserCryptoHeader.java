/*
 * Holds a CA type string, a header type and size, and a byte array, all set once in the
 * constructor and read back through getters, with no setters.
 */
package com.tordera.certificateAuthority.endUser.libraries.signJava;

public class EndUserCryptoHeader {
    private String caType;
    private int headerType;
    private int headerSize;
    private byte[] cryptoData;

    public EndUserCryptoHeader(String caType, int headerType, int headerSize, byte[] cryptoData) {
        this.caType = caType;
        this.headerType = headerType;
        this.headerSize = headerSize;
        this.cryptoData = cryptoData;
    }

    public String GetCAType() {
        return caType;
    }

    public int GetHeaderType() {
        return headerType;
    }

    public int GetHeaderSize() {
        return headerSize;
    }

    /**
     * Returns the array held by the object, so changes a caller makes to its bytes are visible to
     * every later reader.
     */
    public byte[] GetCryptoData() {
        return cryptoData;
    }
}

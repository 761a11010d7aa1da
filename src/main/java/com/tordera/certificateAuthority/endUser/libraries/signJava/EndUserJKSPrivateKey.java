/*
 * Pairs a private key byte array with an array of certificate byte arrays, giving indexed,
 * bounds-checked read access to the certificates.
 */
package com.tordera.certificateAuthority.endUser.libraries.signJava;

public class EndUserJKSPrivateKey {
    private byte[] privateKey;
    private byte[][] certificates;

    public EndUserJKSPrivateKey(byte[] paramPrivateKey, byte[][] paramCertificates) {
        this.privateKey = paramPrivateKey;
        this.certificates = paramCertificates;
    }

    public byte[] GetPrivateKey() {
        return privateKey;
    }

    /**
     * Throws if the object was built with a null certificates array.
     */
    public int GetCertificatesCount() {
        return certificates.length;
    }

    public byte[] GetCertificate(int certificateIndex) {
        // Out-of-range indexes give null instead of an exception: with two certificates, index 2
        // or -1 returns null.
        if (certificateIndex < 0 || certificateIndex >= certificates.length) {
            return null;
        }
        return certificates[certificateIndex];
    }
}

/*
 * Pairs an issuer CN string with an address and port, all held as mutable Strings with getters and
 * setters. None of the values is checked or parsed, so a null or empty CN, a non-numeric port and
 * any address text are stored as given.
 */
package com.tordera.certificateAuthority.endUser.libraries.signJava;

public class EndUserOCSPAccessInfoSettings {
    private String issuerCN;
    private String address;
    private String port;

    public EndUserOCSPAccessInfoSettings(String paramIssuerCN, String paramAddress, String paramPort) {
        this.issuerCN = paramIssuerCN;
        this.address = paramAddress;
        this.port = paramPort;
    }

    public String GetIssuerCN() {
        return issuerCN;
    }

    public void SetIssuerCN(String paramIssuerCN) {
        this.issuerCN = paramIssuerCN;
    }

    public String GetAddress() {
        return address;
    }

    public void SetAddress(String paramAddress) {
        this.address = paramAddress;
    }

    public String GetPort() {
        return port;
    }

    public void SetPort(String paramPort) {
        this.port = paramPort;
    }
}

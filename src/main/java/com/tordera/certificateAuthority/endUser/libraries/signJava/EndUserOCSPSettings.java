/*
 * Holds OCSP settings: a use switch, a before-store flag, and an address and port kept as Strings,
 * each with a getter and setter. Nothing is validated or parsed, so any address and port text,
 * including null, is stored as given.
 */
package com.tordera.certificateAuthority.endUser.libraries.signJava;

public class EndUserOCSPSettings {
    private boolean useOCSP;
    private boolean beforeStore;
    private String address;
    private String port;

    /**
     * The two leading booleans are adjacent, so swapping useOCSP and beforeStore still compiles;
     * callers must keep this order.
     */
    public EndUserOCSPSettings(boolean useOCSP, boolean beforeStore, String paramAddress, String paramPort) {
        this.useOCSP = useOCSP;
        this.beforeStore = beforeStore;
        this.address = paramAddress;
        this.port = paramPort;
    }

    public boolean GetUseOCSP() {
        return useOCSP;
    }

    public void SetUseOCSP(boolean paramUseOCSP) {
        this.useOCSP = paramUseOCSP;
    }

    public boolean GetBeforeStore() {
        return beforeStore;
    }

    public void SetBeforeStore(boolean paramBeforeStore) {
        this.beforeStore = paramBeforeStore;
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

/*
 * Holds LDAP connection settings: an on/off switch, address, port, an anonymous flag, and user
 * name and password, all as mutable fields. The port is kept as a String and nothing is parsed or
 * checked, and the user and password are stored and returned whatever the anonymous flag holds.
 */
package com.tordera.certificateAuthority.endUser.libraries.signJava;

public class EndUserLDAPSettings {
    private boolean useLDAP;
    private String address;
    private String port;
    private boolean anonymous;
    private String user;
    private String password;

    /**
     * Two booleans are separated by Strings here, so a swapped address and port, or user and
     * password, compiles silently; callers must keep this order.
     */
    public EndUserLDAPSettings(boolean paramUseLDAP, String paramAddress, String paramPort, boolean paramAnonymous,
            String paramUser, String paramPassword) {
        this.useLDAP = paramUseLDAP;
        this.address = paramAddress;
        this.port = paramPort;
        this.anonymous = paramAnonymous;
        this.user = paramUser;
        this.password = paramPassword;
    }

    public boolean GetUseLDAP() {
        return useLDAP;
    }

    public void SetUseLDAP(boolean paramUseLDAP) {
        this.useLDAP = paramUseLDAP;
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

    public boolean GetAnonymous() {
        return anonymous;
    }

    public void SetAnonymous(boolean paramAnonymous) {
        this.anonymous = paramAnonymous;
    }

    public String GetUser() {
        return user;
    }

    public void SetUser(String paramUser) {
        this.user = paramUser;
    }

    public String GetPassword() {
        return password;
    }

    public void SetPassword(String paramPassword) {
        this.password = paramPassword;
    }
}

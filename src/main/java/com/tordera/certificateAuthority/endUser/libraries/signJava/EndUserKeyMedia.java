/*
 * Holds a type index, a device index and a password as plain mutable fields with getters and
 * setters. No value is checked, so negative indexes and a null password are stored as given.
 */
package com.tordera.certificateAuthority.endUser.libraries.signJava;

public class EndUserKeyMedia {
    private int typeIndex;
    private int devIndex;
    private String password;

    public EndUserKeyMedia(int typeIndex, int devIndex, String password) {
        this.typeIndex = typeIndex;
        this.devIndex = devIndex;
        this.password = password;
    }

    public int GetTypeIndex() {
        return typeIndex;
    }

    public int GetDevIndex() {
        return devIndex;
    }

    public String GetPassword() {
        return password;
    }

    public void SetTypeIndex(int paramTypeIndex) {
        this.typeIndex = paramTypeIndex;
    }

    public void SetDevIndex(int paramDevIndex) {
        this.devIndex = paramDevIndex;
    }

    public void SetPassword(String paramPassword) {
        this.password = paramPassword;
    }
}

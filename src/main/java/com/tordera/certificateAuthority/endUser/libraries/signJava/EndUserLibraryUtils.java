package com.tordera.certificateAuthority.endUser.libraries.signJava;

public class EndUserLibraryUtils {
    static {
        // Loads the native library once, at class initialization. The two native methods below
        // depend on it.
        try {
            System.load(EndUserResourceExtractor.GetInstallPath() + "/"
                    + EndUserResourceExtractor.MapLibraryName("EUSignJavaUtils"));
        } catch (Exception exception) {
        }
    }

    public native boolean SetCurrentDirectory(String paramCurrentDirectory);

    public native boolean SetUSBDevice(int usb, byte[] devKeyID);
}

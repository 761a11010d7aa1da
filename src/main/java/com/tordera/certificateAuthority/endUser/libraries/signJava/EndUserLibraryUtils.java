package com.tordera.certificateAuthority.endUser.libraries.signJava;

public class EndUserLibraryUtils {
    static {
        // Loads the native library once, at class initialization. The two native methods below
        // depend on it. Any failure stops the class from loading and keeps its cause.
        try {
            System.load(EndUserResourceExtractor.GetInstallPath() + "/"
                    + EndUserResourceExtractor.MapLibraryName("EUSignJavaUtils"));
        } catch (Exception exception) {
            throw new ExceptionInInitializerError(exception);
        }
    }

    public native boolean SetCurrentDirectory(String paramCurrentDirectory);

    public native boolean SetUSBDevice(int usb, byte[] devKeyID);
}

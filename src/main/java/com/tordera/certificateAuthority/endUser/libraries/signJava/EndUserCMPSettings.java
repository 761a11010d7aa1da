package com.tordera.certificateAuthority.endUser.libraries.signJava;

/**
 * Stores all the settings for the CMP access.
 */
public class EndUserCMPSettings {
    /**
     * Constructor of the class.
     *
     * @param useCMP     Indicates whether or not the CMP is used.
     * @param address    The address of the CMP-responder.
     * @param port       The port of the CMP-responder.
     * @param commonName The Common Name of the CMP-responder.
     */
    public EndUserCMPSettings(boolean useCMP, String address, String port,
                              String commonName) {
        // Values are stored as given, so nulls and empty strings are accepted. The other fields
        // keep their values when useCMP is false.
        this.useCMP = useCMP;
        this.address = address;
        this.port = port;
        this.commonName = commonName;
    }

    /**
     * Checks whether or not the CMP is used.
     *
     * @return Whether or not the CMP is used.
     */
    public boolean GetUseCMP() {
        return useCMP;
    }

    /**
     * Sets whether or not the CMP is used.
     *
     * @param useCMP Indicates whether or not the CMP is used.
     */
    public void SetUseCMP(boolean useCMP) {
        this.useCMP = useCMP;
    }

    /**
     * Retrieve the address of the CMP-responder.
     *
     * @return The address of the CMP-responder.
     */
    public String GetAddress() {
        return address;
    }

    /**
     * Sets the address of the CMP-responder.
     *
     * @param address The address of the CMP-responder.
     */
    public void SetAddress(String address) {
        this.address = address;
    }

    /**
     * Retrieve the port of the CMP-responder.
     *
     * @return The port of the CMP-responder.
     */
    public String GetPort() {
        return port;
    }

    /**
     * Sets the port of the CMP-responder.
     *
     * @param port The port of the CMP-responder.
     */
    public void SetPort(String port) {
        this.port = port;
    }

    /**
     * Retrieve the Common Name of the CMP-responder.
     *
     * @return The Common Name of the CMP-responder.
     */
    public String GetCommonName() {
        return commonName;
    }

    /**
     * Sets the Common Name of the CMP-responder.
     *
     * @param commonName The Common Name of the CMP-responder.
     */
    public void SetCommonName(String commonName) {
        this.commonName = commonName;
    }

    /**
     * The port is held as text and never parsed, so a non-numeric value is kept as it is. The
     * setters change this instance in place, so every holder of it sees the change.
     */
    private boolean useCMP;
    private String address, port, commonName;
}

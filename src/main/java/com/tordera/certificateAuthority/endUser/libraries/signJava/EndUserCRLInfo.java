package com.tordera.certificateAuthority.endUser.libraries.signJava;

import java.util.Date;

/**
 * Stores the information about the Certificate Revocation List.
 */
public class EndUserCRLInfo {
    /**
     * Constructor of the class.
     *
     * @param issuer    The issuer of the CRL.
     * @param issuerCN  The Common Name of the issuer of the CRL.
     * @param crlNumber The sequence number of the CRL.
     * @param thisUpdate The time at which this CRL becomes effective.
     * @param nextUpdate The time at which next CRL is scheduled to be generated.
     */
    EndUserCRLInfo(String issuer, String issuerCN, int crlNumber,
                   short[] thisUpdate, short[] nextUpdate) {
        // Only classes in this package can build these. Each time array needs at least six
        // entries: year minus 1900, 0-based month, day, hours, minutes and seconds.
        this.issuer = issuer;
        this.issuerCN = issuerCN;
        this.crlNumber = crlNumber;
        // The Date is built from the current time in the default time zone. Only the six fields
        // are overwritten, so milliseconds keep their construction-time value.
        this.thisUpdate = new Date();
        this.thisUpdate.setYear(thisUpdate[0]);
        this.thisUpdate.setMonth(thisUpdate[1]);
        this.thisUpdate.setDate(thisUpdate[2]);
        this.thisUpdate.setHours(thisUpdate[3]);
        this.thisUpdate.setMinutes(thisUpdate[4]);
        this.thisUpdate.setSeconds(thisUpdate[5]);
        this.nextUpdate = new Date();
        this.nextUpdate.setYear(nextUpdate[0]);
        this.nextUpdate.setMonth(nextUpdate[1]);
        this.nextUpdate.setDate(nextUpdate[2]);
        this.nextUpdate.setHours(nextUpdate[3]);
        this.nextUpdate.setMinutes(nextUpdate[4]);
        this.nextUpdate.setSeconds(nextUpdate[5]);
    }

    /**
     * Retrieve the issuer of the CRL.
     *
     * @return The issuer of the CRL.
     */
    public String GetIssuer() {
        return issuer;
    }

    /**
     * Retrieve the Common Name of the issuer of the CRL.
     *
     * @return The Common Name of the issuer of the CRL.
     */
    public String GetIssuerCN() {
        return issuerCN;
    }

    /**
     * Retrieve the sequence number of the CRL.
     *
     * @return The sequence number of the CRL.
     */
    public int GetCRLNumber() {
        return crlNumber;
    }

    /**
     * Retrieve the time at which this CRL becomes effective.
     *
     * @return The time at which this CRL becomes effective.
     */
    public Date GetThisUpdate() {
        // This returns the stored Date, not a copy, so changing the result changes this object.
        return thisUpdate;
    }

    /**
     * Retrieve the time at which next CRL is scheduled to be generated.
     *
     * @return The time at which next CRL is scheduled to be generated.
     */
    public Date GetNextUpdate() {
        return nextUpdate;
    }

    /**
     * There are no setters, so after construction only the Date contents can change, through the
     * getters.
     */
    private String issuer, issuerCN;
    private int crlNumber;
    private Date thisUpdate, nextUpdate;
}

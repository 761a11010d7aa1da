package com.tordera.certificateAuthority.endUser.libraries.signJava;

import java.util.Date;

/**
 * Stores the detailed information about the Certificate Revocation List.
 */
public class EndUserCRLDetailedInfo {
    /**
     * Constructor of the class.
     *
     * @param issuer            The issuer of the CRL.
     * @param issuerCN          The Common Name of the issuer of the CRL.
     * @param issuerPublicKeyID The KeyID of the public key of the issuer.
     * @param crlNumber         The sequence number of the CRL.
     * @param thisUpdate        The time at which this CRL becomes effective.
     * @param nextUpdate        The time at which next CRL is scheduled to be generated.
     * @param revokedItemsCount The number of revoked certificates listed.
     */
    EndUserCRLDetailedInfo(String issuer, String issuerCN,
                           String issuerPublicKeyID, int crlNumber,
                           short[] thisUpdate, short[] nextUpdate,
                           int revokedItemsCount) {
        // Only classes in this package can build these. Each time array must hold at least six
        // entries, or the constructor throws.
        this.issuer = issuer;
        this.issuerCN = issuerCN;
        this.issuerPublicKeyID = issuerPublicKeyID;
        this.crlNumber = crlNumber;
        // The Date starts as the current time and its fields are overwritten in the default time
        // zone. Milliseconds are never set, so they keep the value from the moment of
        // construction.
        this.thisUpdate = new Date();
        // The array values go straight to the Date setters. So [0] is the year minus 1900 (125
        // means 1900 + 125), [1] is a 0-based month (0 = January, 11 = December), and the day,
        // hours, minutes and seconds follow.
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
        this.revokedItemsCount = revokedItemsCount;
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
     * Retrieve the KeyID of the public key of the issuer.
     *
     * @return The KeyID of the public key of the issuer.
     */
    public String GetIssuerPublicKeyID() {
        return issuerPublicKeyID;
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
        // This returns the stored Date, not a copy, so changing it changes this object.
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
     * Retrieve the number of revoked certificates listed.
     *
     * @return The number of revoked certificates listed.
     */
    public int GetRevokedItemsCount() {
        return revokedItemsCount;
    }

    private String issuer, issuerCN, issuerPublicKeyID;
    private int crlNumber;
    private Date thisUpdate, nextUpdate;
    private int revokedItemsCount;
}

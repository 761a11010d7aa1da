package com.tordera.certificateAuthority.endUser.libraries.signJava;

import java.util.Date;

/**
 * Stores the detailed information about the certificate.
 */
public class EndUserCertificateInfo {
    /**
     * This takes 43 positional arguments, and the first 22 are all Strings. Two swapped text
     * arguments still compile and land in the wrong fields, so match the order to the parameter
     * list. Every time array must hold at least six entries or the constructor throws, including
     * the private-key ones when privKeyTimesAvail is false.
     */
    public EndUserCertificateInfo(String issuer, String issuerCN,
                                  String serial, String subject, String subjCN,
                                  String subjOrg, String subjOrgUnit,
                                  String subjTitle, String subjState,
                                  String subjLocality, String subjFullName,
                                  String subjAddress, String subjPhone,
                                  String subjEMail, String subjDNS,
                                  String subjEDRPOUCode, String subjDRFOCode,
                                  String subjNBUCode, String subjSPFMCode,
                                  String subjOCode, String subjOUCode,
                                  String subjUserCode, short[] certBeginTime,
                                  short[] certEndTime, boolean privKeyTimesAvail,
                                  short[] privKeyBeginTime,
                                  short[] privKeyEndTime, int publicKeyBits,
                                  String publicKey, String publicKeyID,
                                  boolean ecdhPublicKeyAvail,
                                  int ecdhPublicKeyBits, String ecdhPublicKey,
                                  String ecdhPublicKeyID, String issuerPublicKeyID,
                                  String keyUsage, String extKeyUsages,
                                  String polices, String crlDistribPoint1,
                                  String crlDistribPoint2, boolean powerCert,
                                  boolean subjTypeAvail, boolean subjCA) {
        // Strings are stored as given with no checks, so null and empty values are kept unchanged.
        this.issuer = issuer;
        this.issuerCN = issuerCN;
        this.serial = serial;
        this.subject = subject;
        this.subjCN = subjCN;
        this.subjOrg = subjOrg;
        this.subjOrgUnit = subjOrgUnit;
        this.subjTitle = subjTitle;
        this.subjState = subjState;
        this.subjLocality = subjLocality;
        this.subjFullName = subjFullName;
        this.subjAddress = subjAddress;
        this.subjPhone = subjPhone;
        this.subjEMail = subjEMail;
        this.subjDNS = subjDNS;
        this.subjEDRPOUCode = subjEDRPOUCode;
        this.subjDRFOCode = subjDRFOCode;
        this.subjNBUCode = subjNBUCode;
        this.subjSPFMCode = subjSPFMCode;
        this.subjOCode = subjOCode;
        this.subjOUCode = subjOUCode;
        this.subjUserCode = subjUserCode;
        // Each Date starts as the current time in the default time zone and has six fields
        // overwritten. Milliseconds are never set and keep their construction-time value. Element
        // [0] is the year minus 1900 and [1] is a 0-based month (0 = January, 11 = December),
        // followed by the day, hours, minutes and seconds.
        this.certBeginTime = new Date();
        this.certBeginTime.setYear(certBeginTime[0]);
        this.certBeginTime.setMonth(certBeginTime[1]);
        this.certBeginTime.setDate(certBeginTime[2]);
        this.certBeginTime.setHours(certBeginTime[3]);
        this.certBeginTime.setMinutes(certBeginTime[4]);
        this.certBeginTime.setSeconds(certBeginTime[5]);
        this.certEndTime = new Date();
        this.certEndTime.setYear(certEndTime[0]);
        this.certEndTime.setMonth(certEndTime[1]);
        this.certEndTime.setDate(certEndTime[2]);
        this.certEndTime.setHours(certEndTime[3]);
        this.certEndTime.setMinutes(certEndTime[4]);
        this.certEndTime.setSeconds(certEndTime[5]);
        // The flag is only stored. The private-key dates below are built whether it is true or
        // not.
        this.privKeyTimesAvail = privKeyTimesAvail;
        // When privKeyTimesAvail is false, this Date still holds whatever the array carried, so
        // callers should check IsPrivKeyTimesAvail before reading it.
        this.privKeyBeginTime = new Date();
        this.privKeyBeginTime.setYear(privKeyBeginTime[0]);
        this.privKeyBeginTime.setMonth(privKeyBeginTime[1]);
        this.privKeyBeginTime.setDate(privKeyBeginTime[2]);
        this.privKeyBeginTime.setHours(privKeyBeginTime[3]);
        this.privKeyBeginTime.setMinutes(privKeyBeginTime[4]);
        this.privKeyBeginTime.setSeconds(privKeyBeginTime[5]);
        this.privKeyEndTime = new Date();
        this.privKeyEndTime.setYear(privKeyEndTime[0]);
        this.privKeyEndTime.setMonth(privKeyEndTime[1]);
        this.privKeyEndTime.setDate(privKeyEndTime[2]);
        this.privKeyEndTime.setHours(privKeyEndTime[3]);
        this.privKeyEndTime.setMinutes(privKeyEndTime[4]);
        this.privKeyEndTime.setSeconds(privKeyEndTime[5]);
        this.publicKeyBits = publicKeyBits;
        this.publicKey = publicKey;
        this.publicKeyID = publicKeyID;
        // The ECDH bits, key and key ID are stored whatever this flag says. Nothing here blanks
        // them when it is false.
        this.ecdhPublicKeyAvail = ecdhPublicKeyAvail;
        this.ecdhPublicKeyBits = ecdhPublicKeyBits;
        this.ecdhPublicKey = ecdhPublicKey;
        this.ecdhPublicKeyID = ecdhPublicKeyID;
        this.issuerPublicKeyID = issuerPublicKeyID;
        this.keyUsage = keyUsage;
        this.extKeyUsages = extKeyUsages;
        // The name is spelled "polices" throughout, in the parameter, the field and the getter.
        this.polices = polices;
        this.crlDistribPoint1 = crlDistribPoint1;
        this.crlDistribPoint2 = crlDistribPoint2;
        // The three flags are independent, so subjCA is stored even when subjTypeAvail is false.
        this.powerCert = powerCert;
        this.subjTypeAvail = subjTypeAvail;
        this.subjCA = subjCA;
    }

    /**
     * Retrieve the issuer.
     *
     * @return The issuer.
     */
    public String GetIssuer() {
        return issuer;
    }

    /**
     * Retrieve the Common Name of the issuer.
     *
     * @return The Common Name of the issuer.
     */
    public String GetIssuerCN() {
        return issuerCN;
    }

    /**
     * Retrieve the certificate serial number.
     *
     * @return The certificate serial number.
     */
    public String GetSerial() {
        return serial;
    }

    /**
     * Retrieve the certificate subject.
     *
     * @return The certificate subject.
     */
    public String GetSubject() {
        return subject;
    }

    /**
     * Retrieve the Common Name of the certificate subject.
     *
     * @return The Common Name of the certificate subject.
     */
    public String GetSubjCN() {
        return subjCN;
    }

    /**
     * Retrieve the organization of the certificate subject.
     *
     * @return The organization of the certificate subject.
     */
    public String GetSubjOrg() {
        return subjOrg;
    }

    /**
     * Retrieve the organization unit of the certificate subject.
     *
     * @return The organization unit of the certificate subject.
     */
    public String GetSubjOrgUnit() {
        return subjOrgUnit;
    }

    /**
     * Retrieve the title of the certificate subject.
     *
     * @return The title of the certificate subject.
     */
    public String GetSubjTitle() {
        return subjTitle;
    }

    /**
     * Retrieve the state of the certificate subject.
     *
     * @return The state of the certificate subject.
     */
    public String GetSubjState() {
        return subjState;
    }

    /**
     * Retrieve the locality of the certificate subject.
     *
     * @return The locality of the certificate subject.
     */
    public String GetSubjLocality() {
        return subjLocality;
    }

    /**
     * Retrieve the full name of the certificate subject.
     *
     * @return The full name of the certificate subject.
     */
    public String GetSubjFullName() {
        return subjFullName;
    }

    /**
     * Retrieve the address of the certificate subject.
     *
     * @return The address of the certificate subject.
     */
    public String GetSubjAddress() {
        return subjAddress;
    }

    /**
     * Retrieve the phone of the certificate subject.
     *
     * @return The phone of the certificate subject.
     */
    public String GetSubjPhone() {
        return subjPhone;
    }

    /**
     * Retrieve the e-mail address of the certificate subject.
     *
     * @return The e-mail address of the certificate subject.
     */
    public String GetSubjEMail() {
        return subjEMail;
    }

    /**
     * Retrieve the DNS of the certificate subject.
     *
     * @return The DNS of the certificate subject.
     */
    public String GetSubjDNS() {
        return subjDNS;
    }

    /**
     * Retrieve the EDRPOU code of the certificate subject.
     *
     * @return The EDRPOU code of the certificate subject.
     */
    public String GetSubjEDRPOUCode() {
        return subjEDRPOUCode;
    }

    /**
     * Retrieve the DRFO code of the certificate subject.
     *
     * @return The DRFO code of the certificate subject.
     */
    public String GetSubjDRFOCode() {
        return subjDRFOCode;
    }

    /**
     * Retrieve the NBU code of the certificate subject.
     *
     * @return The NBU code of the certificate subject.
     */
    public String GetSubjNBUCode() {
        return subjNBUCode;
    }

    /**
     * Retrieve the SPFM code of the certificate subject.
     *
     * @return The SPFM code of the certificate subject.
     */
    public String GetSubjSPFMCode() {
        return subjSPFMCode;
    }

    /**
     * Retrieve the O code of the certificate subject.
     *
     * @return The O code of the certificate subject.
     */
    public String GetSubjOCode() {
        return subjOCode;
    }

    /**
     * Retrieve the OU code of the certificate subject.
     *
     * @return The OU code of the certificate subject.
     */
    public String GetSubjOUCode() {
        return subjOUCode;
    }

    /**
     * Retrieve the User code of the certificate subject.
     *
     * @return The User code of the certificate subject.
     */
    public String GetSubjUserCode() {
        return subjUserCode;
    }

    /**
     * Retrieve the validity period start time of the certificate.
     *
     * @return The validity period start time of the certificate.
     */
    public Date GetCertBeginTime() {
        // Like the other Date getters, this returns the stored Date, not a copy, so changing it
        // changes this object.
        return certBeginTime;
    }

    /**
     * Retrieve the validity period end time of the certificate.
     *
     * @return The validity period end time of the certificate.
     */
    public Date GetCertEndTime() {
        return certEndTime;
    }

    /**
     * Indicates if the validity period of the private key is available.
     *
     * @return Whether or not the validity period of the private key is available.
     */
    public boolean IsPrivKeyTimesAvail() {
        // When this is false, GetPrivKeyBeginTime and GetPrivKeyEndTime return dates built from
        // whatever arrays were passed, and those carry no meaning of their own.
        return privKeyTimesAvail;
    }

    /**
     * Retrieve the validity period start time of the private key.
     *
     * @return The validity period start time of the private key.
     */
    public Date GetPrivKeyBeginTime() {
        return privKeyBeginTime;
    }

    /**
     * Retrieve the validity period end time of the private key.
     *
     * @return The validity period end time of the private key.
     */
    public Date GetPrivKeyEndTime() {
        return privKeyEndTime;
    }

    /**
     * Retrieve the bit length of the public key.
     *
     * @return The bit length of the public key.
     */
    public int GetPublicKeyBits() {
        // This is the value passed in. No bit length is computed from publicKey.
        return publicKeyBits;
    }

    /**
     * Retrieve the public key.
     *
     * @return The public key.
     */
    public String GetPublicKey() {
        return publicKey;
    }

    /**
     * Retrieve the KeyID of the public key.
     *
     * @return The KeyID of the public key.
     */
    public String GetPublicKeyID() {
        return publicKeyID;
    }

    /**
     * Indicates if the public ECDH-key is available.
     *
     * @return Whether or not the public ECDH-key is available.
     */
    public boolean IsECDHPublicKeyAvail() {
        // When this is false, the ECDH getters return whatever the constructor was given.
        return ecdhPublicKeyAvail;
    }

    /**
     * Retrieve the bit length of the public ECDH-key.
     *
     * @return The bit length of the public ECDH-key.
     */
    public int GetECDHPublicKeyBits() {
        return ecdhPublicKeyBits;
    }

    /**
     * Retrieve the public ECDH-key.
     *
     * @return The public ECDH-key.
     */
    public String GetECDHPublicKey() {
        return ecdhPublicKey;
    }

    /**
     * Retrieve the KeyID of the public ECDH-key.
     *
     * @return The KeyID of the public ECDH-key.
     */
    public String GetECDHPublicKeyID() {
        return ecdhPublicKeyID;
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
     * Retrieve the Key Usage block of the certificate.
     *
     * @return The Key Usage block of the certificate.
     */
    public String GetKeyUsage() {
        // Key usage is kept as text, not as flags, so callers compare strings.
        return keyUsage;
    }

    /**
     * Retrieve the Extended Key Usage block of the certificate.
     *
     * @return The Extended Key Usage block of the certificate.
     */
    public String GetExtKeyUsages() {
        return extKeyUsages;
    }

    /**
     * Retrieve the Certificate Polices block of the certificate.
     *
     * @return The Certificate Polices block of the certificate.
     */
    public String GetPolices() {
        return polices;
    }

    /**
     * Retrieve the first CRL Distribution Point of the certificate.
     *
     * @return The first CRL Distribution Point of the certificate.
     */
    public String GetCrlDistribPoint1() {
        // Only two distribution points are kept, and which is which is set by argument order.
        return crlDistribPoint1;
    }

    /**
     * Retrieve the second CRL Distribution Point of the certificate.
     *
     * @return The second CRL Distribution Point of the certificate.
     */
    public String GetCrlDistribPoint2() {
        return crlDistribPoint2;
    }

    /**
     * Indicates if the certificate is power certificate.
     *
     * @return Whether or not the certificate is power certificate.
     */
    public boolean IsPowerCert() {
        return powerCert;
    }

    /**
     * Indicates if the certificate subject type is available.
     *
     * @return Whether or not the certificate subject type is available.
     */
    public boolean IsSubjTypeAvail() {
        return subjTypeAvail;
    }

    /**
     * Indicates if the certificate subject is a certification authority.
     *
     * @return Whether or not the certificate subject is a certification authority.
     */
    public boolean IsSubjCA() {
        return subjCA;
    }

    /**
     * There are no setters, so fields are assigned once in the constructor. Only the contents of
     * the Date fields can change afterwards, through the getters.
     */
    private String issuer, issuerCN, serial, subject, subjCN, subjOrg, subjOrgUnit,
            subjTitle, subjState, subjLocality, subjFullName, subjAddress,
            subjPhone, subjEMail, subjDNS, subjEDRPOUCode,
            subjDRFOCode, subjNBUCode, subjSPFMCode, subjOCode,
            subjOUCode, subjUserCode;
    private Date certBeginTime, certEndTime;
    private boolean privKeyTimesAvail;
    private Date privKeyBeginTime, privKeyEndTime;
    private int publicKeyBits;
    private String publicKey, publicKeyID;
    private boolean ecdhPublicKeyAvail;
    private int ecdhPublicKeyBits;
    private String ecdhPublicKey, ecdhPublicKeyID, issuerPublicKeyID, keyUsage,
            extKeyUsages, polices, crlDistribPoint1, crlDistribPoint2;
    private boolean powerCert, subjTypeAvail, subjCA;
}

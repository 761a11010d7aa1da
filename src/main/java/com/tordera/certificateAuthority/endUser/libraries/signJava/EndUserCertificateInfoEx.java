/*
 * Carries the details of one certificate as a read-only value: issuer and subject naming fields,
 * subject codes, validity and private-key time bounds, public-key data, usage, policy and
 * access-point strings, and several flags and integer codes. The single constructor copies
 * strings, booleans and ints straight into fields, while the four time bounds arrive as
 * six-element short arrays and are turned into Date objects there. Each getter returns its field
 * unchanged and there are no setters, so state is fixed at construction, apart from the Date
 * objects, which callers can still change.
 */
package com.tordera.certificateAuthority.endUser.libraries.signJava;

import java.util.Date;

public class EndUserCertificateInfoEx {
    private String issuer;
    private String issuerCN;
    private String serial;
    private String subject;
    private String subjCN;
    private String subjOrg;
    private String subjOrgUnit;
    private String subjTitle;
    private String subjState;
    private String subjLocality;
    private String subjFullName;
    private String subjAddress;
    private String subjPhone;
    private String subjEMail;
    private String subjDNS;
    private String subjEDRPOUCode;
    private String subjDRFOCode;
    private String subjNBUCode;
    private String subjSPFMCode;
    private String subjOCode;
    private String subjOUCode;
    private String subjUserCode;
    /**
     * The four Date fields are built only in the constructor from short arrays; see there for how
     * each array slot maps onto the date.
     */
    private Date certBeginTime;
    private Date certEndTime;
    /**
     * Kept beside privKeyBeginTime and privKeyEndTime but not consulted by this class: those dates
     * are built and returned whatever this flag holds.
     */
    private boolean privKeyTimesAvail;
    private Date privKeyBeginTime;
    private Date privKeyEndTime;
    private int publicKeyBits;
    private String publicKey;
    private String publicKeyID;
    private String issuerPublicKeyID;
    private String keyUsage;
    private String extKeyUsages;
    private String policies;
    private String crlDistribPoint1;
    private String crlDistribPoint2;
    private boolean powerCert;
    private boolean subjTypeAvail;
    private boolean subjCA;
    private int chainLength;
    private String UPN;
    private int publicKeyType;
    private int keyUsageType;
    private String RSAModul;
    private String RSAExponent;
    private String OCSPAccessInfo;
    private String issuerAccessInfo;
    private String TSPAccessInfo;
    /**
     * Same pattern as privKeyTimesAvail: limitValue and limitValueCurrency are stored and returned
     * whether or not this flag is set.
     */
    private boolean limitValueAvailable;
    private int limitValue;
    private String limitValueCurrency;
    private int subjType;
    private int subjSubType;

    /**
     * Arguments are positional and many share a type, so order matters: serial comes before
     * issuerCN here, unlike the field order, and a swapped pair of Strings or booleans still
     * compiles. Each of the four short arrays must be non-null with at least six entries, read as
     * year, month, day, hour, minute, second; a null or shorter array makes the constructor throw
     * before the object exists. All four arrays are read even when privKeyTimesAvail is false.
     */
    public EndUserCertificateInfoEx(String issuer, String serial, String issuerCN, String subject, String subjCN,
            String subjOrg, String subjOrgUnit, String subjTitle, String subjState, String subjLocality,
            String subjFullName, String subjAddress, String subjPhone, String subjEMail, String subjDNS,
            String subjEDRPOUCode, String subjDRFOCode, String subjNBUCode, String subjSPFMCode, String subjOCode,
            String subjOUCode, String subjUserCode, short[] certBeginTimeParam, short[] certEndTimeParam,
            boolean privKeyTimesAvail, short[] privKeyBeginTimeParam, short[] privKeyEndTimeParam, int publicKeyBits,
            String publicKey, String publicKeyID, String issuerPublicKeyID, String keyUsage, String extKeyUsages,
            String policies, String crlDistribPoint1, String crlDistribPoint2, boolean powerCert,
            boolean subjTypeAvail, boolean subjCA, int chainLength, String UPN, int publicKeyType, int keyUsageType,
            String RSAModul, String RSAExponent, String OCSPAccessInfo, String issuerAccessInfo, String TSPAccessInfo,
            boolean limitValueAvailable, int limitValue, String limitValueCurrency, int subjType,
            int subjSubType) {
        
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
        
        // Starts from the current time and overwrites fields one by one through the deprecated
        // Date setters, which work in the default time zone. Milliseconds are not set, so they
        // keep the value from the moment of construction, and two objects built from equal arrays
        // can hold Date values that differ by a few milliseconds and compare unequal.
        certBeginTime = new Date();
        // setYear adds 1900 to its argument, so a slot value of 100 gives year 1900 + 100, and
        // setMonth counts from 0, so 0 is the first month; the array entries are passed through
        // without any offset.
        certBeginTime.setYear(certBeginTimeParam[0]);
        certBeginTime.setMonth(certBeginTimeParam[1]);
        // Date setters are lenient: out-of-range values roll over instead of failing, so a day of
        // 0 becomes the last day of the previous month and an hour of 24 becomes midnight of the
        // next day.
        certBeginTime.setDate(certBeginTimeParam[2]);
        certBeginTime.setHours(certBeginTimeParam[3]);
        certBeginTime.setMinutes(certBeginTimeParam[4]);
        certBeginTime.setSeconds(certBeginTimeParam[5]);
        
        // Built the same way as certBeginTime, with the same slot order and the same offsets.
        certEndTime = new Date();
        certEndTime.setYear(certEndTimeParam[0]);
        certEndTime.setMonth(certEndTimeParam[1]);
        certEndTime.setDate(certEndTimeParam[2]);
        certEndTime.setHours(certEndTimeParam[3]);
        certEndTime.setMinutes(certEndTimeParam[4]);
        certEndTime.setSeconds(certEndTimeParam[5]);
        
        this.privKeyTimesAvail = privKeyTimesAvail;
        
        // Built even when privKeyTimesAvail is false, so callers must still pass a six-entry array
        // in that case.
        privKeyBeginTime = new Date();
        privKeyBeginTime.setYear(privKeyBeginTimeParam[0]);
        privKeyBeginTime.setMonth(privKeyBeginTimeParam[1]);
        privKeyBeginTime.setDate(privKeyBeginTimeParam[2]);
        privKeyBeginTime.setHours(privKeyBeginTimeParam[3]);
        privKeyBeginTime.setMinutes(privKeyBeginTimeParam[4]);
        privKeyBeginTime.setSeconds(privKeyBeginTimeParam[5]);
        
        privKeyEndTime = new Date();
        privKeyEndTime.setYear(privKeyEndTimeParam[0]);
        privKeyEndTime.setMonth(privKeyEndTimeParam[1]);
        privKeyEndTime.setDate(privKeyEndTimeParam[2]);
        privKeyEndTime.setHours(privKeyEndTimeParam[3]);
        privKeyEndTime.setMinutes(privKeyEndTimeParam[4]);
        privKeyEndTime.setSeconds(privKeyEndTimeParam[5]);
        
        this.publicKeyBits = publicKeyBits;
        this.publicKey = publicKey;
        this.publicKeyID = publicKeyID;
        this.issuerPublicKeyID = issuerPublicKeyID;
        this.keyUsage = keyUsage;
        this.extKeyUsages = extKeyUsages;
        this.policies = policies;
        this.crlDistribPoint1 = crlDistribPoint1;
        this.crlDistribPoint2 = crlDistribPoint2;
        this.powerCert = powerCert;
        this.subjTypeAvail = subjTypeAvail;
        this.subjCA = subjCA;
        this.chainLength = chainLength;
        this.UPN = UPN;
        this.publicKeyType = publicKeyType;
        this.keyUsageType = keyUsageType;
        this.RSAModul = RSAModul;
        this.RSAExponent = RSAExponent;
        this.OCSPAccessInfo = OCSPAccessInfo;
        this.issuerAccessInfo = issuerAccessInfo;
        this.TSPAccessInfo = TSPAccessInfo;
        this.limitValueAvailable = limitValueAvailable;
        this.limitValue = limitValue;
        this.limitValueCurrency = limitValueCurrency;
        this.subjType = subjType;
        this.subjSubType = subjSubType;
    }

    public String GetIssuer() {
        return issuer;
    }

    public String GetIssuerCN() {
        return issuerCN;
    }

    public String GetSerial() {
        return serial;
    }

    public String GetSubject() {
        return subject;
    }

    public String GetSubjCN() {
        return subjCN;
    }

    public String GetSubjOrg() {
        return subjOrg;
    }

    public String GetSubjOrgUnit() {
        return subjOrgUnit;
    }

    public String GetSubjTitle() {
        return subjTitle;
    }

    public String GetSubjState() {
        return subjState;
    }

    public String GetSubjLocality() {
        return subjLocality;
    }

    public String GetSubjFullName() {
        return subjFullName;
    }

    public String GetSubjAddress() {
        return subjAddress;
    }

    public String GetSubjPhone() {
        return subjPhone;
    }

    public String GetSubjEMail() {
        return subjEMail;
    }

    public String GetSubjDNS() {
        return subjDNS;
    }

    public String GetSubjEDRPOUCode() {
        return subjEDRPOUCode;
    }

    public String GetSubjDRFOCode() {
        return subjDRFOCode;
    }

    public String GetSubjNBUCode() {
        return subjNBUCode;
    }

    public String GetSubjSPFMCode() {
        return subjSPFMCode;
    }

    public String GetSubjOCode() {
        return subjOCode;
    }

    public String GetSubjOUCode() {
        return subjOUCode;
    }

    public String GetSubjUserCode() {
        return subjUserCode;
    }

    /**
     * Returns the stored Date itself, not a copy, so a caller that calls a setter on it changes
     * what later calls to this getter return.
     */
    public Date GetCertBeginTime() {
        return certBeginTime;
    }

    public Date GetCertEndTime() {
        return certEndTime;
    }

    public boolean IsPrivKeyTimesAvail() {
        return privKeyTimesAvail;
    }

    /**
     * Like the other Date getters, hands out the stored object, and returns it even when
     * IsPrivKeyTimesAvail is false.
     */
    public Date GetPrivKeyBeginTime() {
        return privKeyBeginTime;
    }

    public Date GetPrivKeyEndTime() {
        return privKeyEndTime;
    }

    public int GetPublicKeyBits() {
        return publicKeyBits;
    }

    public String GetPublicKey() {
        return publicKey;
    }

    public String GetPublicKeyID() {
        return publicKeyID;
    }

    public String GetIssuerPublicKeyID() {
        return issuerPublicKeyID;
    }

    public String GetKeyUsage() {
        return keyUsage;
    }

    public String GetExtKeyUsages() {
        return extKeyUsages;
    }

    public String GetPolicies() {
        return policies;
    }

    public String GetCrlDistribPoint1() {
        return crlDistribPoint1;
    }

    public String GetCrlDistribPoint2() {
        return crlDistribPoint2;
    }

    public boolean IsPowerCert() {
        return powerCert;
    }

    public boolean IsSubjTypeAvail() {
        return subjTypeAvail;
    }

    public boolean IsSubjCA() {
        return subjCA;
    }

    public int GetChainLength() {
        return chainLength;
    }

    public String GetUPN() {
        return UPN;
    }

    public int GetPublicKeyType() {
        return publicKeyType;
    }

    public int GetKeyUsageType() {
        return keyUsageType;
    }

    public String GetRSAModul() {
        return RSAModul;
    }

    public String GetRSAExponent() {
        return RSAExponent;
    }

    public String GetOCSPAccessInfo() {
        return OCSPAccessInfo;
    }

    public String GetIssuerAccessInfo() {
        return issuerAccessInfo;
    }

    public String GetTSPAccessInfo() {
        return TSPAccessInfo;
    }

    /**
     * Reports limitValueAvailable; GetLimitValue and GetLimitValueCurrency do not check it, so a
     * caller that must tell a real limit from an unset one has to test this first.
     */
    public boolean IsLimitValueAvail() {
        return limitValueAvailable;
    }

    public int GetLimitValue() {
        return limitValue;
    }

    public String GetLimitValueCurrency() {
        return limitValueCurrency;
    }

    public int GetSubjType() {
        return subjType;
    }

    public int GetSubjSubType() {
        return subjSubType;
    }
}

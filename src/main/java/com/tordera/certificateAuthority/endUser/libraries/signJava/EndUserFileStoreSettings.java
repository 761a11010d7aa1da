/*
 * Holds mutable store settings: a path, six boolean switches and an int, each read and replaced
 * through its own getter and setter pair. Nothing is validated, so a null path or any int value is
 * stored as given, and the constructor takes the values in the same order as the fields.
 */
package com.tordera.certificateAuthority.endUser.libraries.signJava;

public class EndUserFileStoreSettings {
    private String path;
    private boolean checkCRLs;
    private boolean autoRefresh;
    private boolean ownCRLsOnly;
    private boolean fullAndDeltaCRLs;
    private boolean autoDownloadCRLs;
    private boolean saveLoadedCerts;
    /**
     * Units and valid range are not enforced here; zero and negative values are accepted by both
     * the constructor and SetExpireTime.
     */
    private int expireTime;

    /**
     * Six booleans sit next to each other in this parameter list, so a swapped pair compiles and
     * runs without complaint; callers must match the order path, checkCRLs, autoRefresh,
     * ownCRLsOnly, fullAndDeltaCRLs, autoDownloadCRLs, saveLoadedCerts, expireTime.
     */
    public EndUserFileStoreSettings(String path, boolean checkCRLs, boolean autoRefresh, boolean ownCRLsOnly,
            boolean fullAndDeltaCRLs, boolean autoDownloadCRLs, boolean saveLoadedCerts, int expireTime) {
        this.path = path;
        this.checkCRLs = checkCRLs;
        this.autoRefresh = autoRefresh;
        this.ownCRLsOnly = ownCRLsOnly;
        this.fullAndDeltaCRLs = fullAndDeltaCRLs;
        this.autoDownloadCRLs = autoDownloadCRLs;
        this.saveLoadedCerts = saveLoadedCerts;
        this.expireTime = expireTime;
    }

    public String GetPath() {
        return path;
    }

    public void SetPath(String paramPath) {
        this.path = paramPath;
    }

    public boolean GetCheckCRLs() {
        return checkCRLs;
    }

    public void SetCheckCRLs(boolean paramCheckCRLs) {
        this.checkCRLs = paramCheckCRLs;
    }

    public boolean GetAutoRefresh() {
        return autoRefresh;
    }

    public void SetAutoRefresh(boolean paramAutoRefresh) {
        this.autoRefresh = paramAutoRefresh;
    }

    public boolean GetOwnCRLsOnly() {
        return ownCRLsOnly;
    }

    public void SetOwnCRLsOnly(boolean paramOwnCRLsOnly) {
        this.ownCRLsOnly = paramOwnCRLsOnly;
    }

    public boolean GetFullAndDeltaCRLs() {
        return fullAndDeltaCRLs;
    }

    public void SetFullAndDeltaCRLs(boolean paramFullAndDeltaCRLs) {
        this.fullAndDeltaCRLs = paramFullAndDeltaCRLs;
    }

    public boolean GetAutoDownloadCRLs() {
        return autoDownloadCRLs;
    }

    public void SetAutoDownloadCRLs(boolean paramAutoDownloadCRLs) {
        this.autoDownloadCRLs = paramAutoDownloadCRLs;
    }

    public boolean GetSaveLoadedCerts() {
        return saveLoadedCerts;
    }

    public void SetSaveLoadedCerts(boolean paramSaveLoadedCerts) {
        this.saveLoadedCerts = paramSaveLoadedCerts;
    }

    public int GetExpireTime() {
        return expireTime;
    }

    public void SetExpireTime(int paramExpireTime) {
        this.expireTime = paramExpireTime;
    }
}

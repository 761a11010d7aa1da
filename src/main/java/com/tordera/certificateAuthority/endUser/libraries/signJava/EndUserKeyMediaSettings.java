/*
 * Groups a source type code and a show-errors flag with an EndUserKeyMedia object, each
 * replaceable through a setter. The key media is held by reference, not copied, so later changes
 * made through that object, such as SetPassword, are seen here too.
 */
package com.tordera.certificateAuthority.endUser.libraries.signJava;

public class EndUserKeyMediaSettings {
    private int sourceType;
    private boolean showErrors;
    private EndUserKeyMedia keyMedia;

    public EndUserKeyMediaSettings(int paramSourceType, boolean paramShowErrors, EndUserKeyMedia paramKeyMedia) {
        this.sourceType = paramSourceType;
        this.showErrors = paramShowErrors;
        this.keyMedia = paramKeyMedia;
    }

    public int GetSourceType() {
        return sourceType;
    }

    public void SetSourceType(int paramSourceType) {
        this.sourceType = paramSourceType;
    }

    public boolean GetShowErrors() {
        return showErrors;
    }

    public void SetShowErrors(boolean paramShowErrors) {
        this.showErrors = paramShowErrors;
    }

    public EndUserKeyMedia GetKeyMedia() {
        return keyMedia;
    }

    public void SetKeyMedia(EndUserKeyMedia paramKeyMedia) {
        this.keyMedia = paramKeyMedia;
    }
}

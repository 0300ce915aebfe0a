/*
 * Holds one language entry, with its locale id, display name, short name and sort sequence, all
 * kept as strings.
 */
package com.norbetra.play.model.bean;

public class LCID {


    /**
     * LCID : 1042
     * DisplayName : 한국어
     * ShortName : 한국어
     * Sequence : 1273
     */

    private String LCID;
    private String DisplayName;
    private String ShortName;
    /**
     * Sequence is text, so ordering by it is lexical: "999" sorts after "1273" because '9' is
     * greater than '1'.
     */
    private String Sequence;

    public String getLCID() {
        return LCID;
    }

    public void setLCID(String LCID) {
        this.LCID = LCID;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String ShortName) {
        this.ShortName = ShortName;
    }

    public String getSequence() {
        return Sequence;
    }

    public void setSequence(String Sequence) {
        this.Sequence = Sequence;
    }
}

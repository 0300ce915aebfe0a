/*
 * Room entity for a newspaper cover. Each private field maps to a column through its getter and
 * setter pair, which Room needs since the fields are private. NewsID is the primary key. Besides
 * the server's paper data, it keeps a timestamp, an original list position and an enabled flag.
 */
package com.norbetra.play.model.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A newspaper cover, stored in the PaperCover table.
 */
@Entity
public class PaperCover {
    /**
     * Rows are unique by NewsID. Inserting a cover with a NewsID already stored follows the
     * conflict strategy of the DAO that inserts it, and null is not allowed.
     */
    @PrimaryKey
    @NonNull
    private String NewsID;
    private String PaperID;
    private String PaperDescription;
    private String PaperLogoImgUrl;
    private String Bewrite;
    /**
     * Stored by Room as an integer column, 0 or 1.
     */
    private boolean Enabled;
    private long checkedTimestamp;
    /**
     * An int position, kept so that a list can be put back in its stored order after rows are
     * moved or filtered.
     */
    private int originalIndex;
    private String SourcePubDate;

    /**
     * Room creates rows through this no-argument constructor and then fills each field by its
     * setter.
     */
    public PaperCover() {
    }

    public String getNewsID() {
        return NewsID;
    }

    public void setNewsID(String NewsID) {
        this.NewsID = NewsID;
    }

    public String getPaperID() {
        return PaperID;
    }

    public void setPaperID(String PaperID) {
        this.PaperID = PaperID;
    }

    public String getPaperDescription() {
        return PaperDescription;
    }

    public void setPaperDescription(String PaperDescription) {
        this.PaperDescription = PaperDescription;
    }

    public String getPaperLogoImgUrl() {
        return PaperLogoImgUrl;
    }

    public void setPaperLogoImgUrl(String PaperLogoImgUrl) {
        this.PaperLogoImgUrl = PaperLogoImgUrl;
    }

    public String getBewrite() {
        return Bewrite;
    }

    public void setBewrite(String Bewrite) {
        this.Bewrite = Bewrite;
    }

    public boolean isEnabled() {
        return Enabled;
    }

    public void setEnabled(boolean Enabled) {
        this.Enabled = Enabled;
    }

    public long getCheckedTimestamp() {
        return checkedTimestamp;
    }

    public void setCheckedTimestamp(long checkedTimestamp) {
        this.checkedTimestamp = checkedTimestamp;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }

    public String getSourcePubDate() {
        return SourcePubDate;
    }

    public void setSourcePubDate(String SourcePubDate) {
        this.SourcePubDate = SourcePubDate;
    }
}

package com.norbetra.play.model.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A search keyword with the time it was last searched, stored in the QueryKey table.
 */
@Entity
public class QueryKey {
    @PrimaryKey
    @NonNull
    private String queryKey;
    private long createTime;

    public QueryKey(@NonNull String queryKey, long createTime) {
        this.queryKey = queryKey;
        this.createTime = createTime;
    }

    public String getQueryKey() {
        return queryKey;
    }

    public long getCreateTime() {
        return createTime;
    }
}

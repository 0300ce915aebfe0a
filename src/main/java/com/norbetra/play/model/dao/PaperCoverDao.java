/*
 * Room DAO for PaperCover rows: single and batch inserts, an update, a full delete and a sorted
 * read of the whole table.
 */
package com.norbetra.play.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.norbetra.play.model.bean.PaperCover;

import java.util.List;

@Dao
public interface PaperCoverDao {

    /**
     * REPLACE overwrites any stored row that conflicts with this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(PaperCover paperCover);

    /**
     * IGNORE keeps the stored row on conflict, and that item's slot in the returned array is -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long[] insertAll(List<PaperCover> paperCovers);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(PaperCover paperCover);

    /* 清空数据表记录*/
    @Query("DELETE FROM PaperCover")
    int deleteAll();

    /**
     * Timestamps 9, 5, 5 with indexes 1, 7, 2 come back as (9,1), (5,7), (5,2).
     */
    @Query("SELECT * FROM PaperCover ORDER BY checkedTimestamp DESC , originalIndex DESC")
    List<PaperCover> queryByOrderIndex();



}

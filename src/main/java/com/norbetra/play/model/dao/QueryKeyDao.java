/*
 * Room DAO for a QueryKey table: REPLACE insert, delete by the queryKey column or delete all, and
 * a read ordered newest createTime first.
 */
package com.norbetra.play.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norbetra.play.model.bean.QueryKey;

import java.util.List;

/**
 * In SQLite a negative limit returns every row, and zero returns none.
 */
@Dao
public interface QueryKeyDao {
    //插入
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertQueryKey(QueryKey queryKey);

    //根据queryKey删除
    @Query("DELETE FROM QueryKey WHERE queryKey = :queryKey")
    int removeQueryKey(String queryKey);

    //清空表记录
    @Query("DELETE FROM QueryKey")
    int removeAll();

    //按创建时间倒序查询，最多limit条
    @Query("SELECT * FROM QueryKey  ORDER BY createTime DESC LIMIT:limit")
    List<QueryKey> queryAllByLimit(int limit);

}

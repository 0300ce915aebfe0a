/*
 * Room DAO for stored Purchase rows: REPLACE insert, delete by orderId or delete all, and a full
 * list ordered newest purchaseTime first.
 */
package com.norbetra.play.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norbetra.play.utils.iab_helper.Purchase;

import java.util.List;

/**
 * Each delete returns its removed-row count, and insertOrder returns the written row id.
 */
@Dao
public interface PurchaseDao {
    //插入
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertOrder(Purchase purchase);

    //根据id删除
    @Query("DELETE FROM Purchase WHERE orderId = :orderId")
    int removeOrderById(String orderId);

    //清空表记录
    @Query("DELETE FROM Purchase")
    int removeAll();

    //显示订单列表
    @Query("SELECT * FROM Purchase  ORDER BY purchaseTime DESC")
    List<Purchase> queryAllPurchase();

}

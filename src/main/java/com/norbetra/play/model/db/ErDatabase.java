/*
 * Declares the Room database holding the PaperCover, QueryKey and Purchase tables, with its schema
 * version taken from SQLConstant and list values mapped through Converters. Its abstract accessors
 * supply each table's DAO, and exportSchema false turns off writing a schema file.
 */
package com.norbetra.play.model.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.norbetra.play.model.bean.PaperCover;
import com.norbetra.play.model.bean.QueryKey;
import com.norbetra.play.model.dao.PaperCoverDao;
import com.norbetra.play.model.dao.PurchaseDao;
import com.norbetra.play.model.dao.QueryKeyDao;
import com.norbetra.play.utils.iab_helper.Purchase;

@Database(entities = {PaperCover.class, QueryKey.class, Purchase.class}, version = SQLConstant.DATABASE_VERSION, exportSchema = false)
@TypeConverters(value = Converters.class)
public abstract class ErDatabase extends RoomDatabase {
    public abstract PaperCoverDao paperCoverDao();
    public abstract QueryKeyDao queryKeyDao();
    public abstract PurchaseDao purchaseDao();

}

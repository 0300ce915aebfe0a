/*
 * Room data access interface that declares no query methods.
 */
package com.norbetra.play.model.dao;

import androidx.room.Dao;

@Dao
public interface MagazineListDao {

}

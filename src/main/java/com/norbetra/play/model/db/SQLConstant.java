/*
 * Holds shared database constants: four DB_TYPE codes, the schema version and the database file
 * name.
 */
package com.norbetra.play.model.db;

public class SQLConstant {
    public static final int DB_TYPE_HISTORY = 0;
    public static final int DB_TYPE_FAVORITE = 1;
    static final int DB_TYPE_PAPER_COVER = 2;
    static final int DB_TYPE_MAGAZINE_COVER = 3;
    static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "expressreader_database";

    public static final String PRODUCT_SQL = "CREATE TABLE product (student_id TEXT, student_name TEXT, phone_num INTEGER, PRIMARY KEY(student_id))";
}

/*
 * Stores app data in a local SQLite database through SQLiteOpenHelper: one user row with a salted
 * password hash, two independent search-history lists, and saved voice entries. Callers use
 * getInstance to get a shared helper. Every public data method is synchronized, opens the writable
 * database, runs one insert, update, query or delete, and closes the database before returning, so
 * the next call reopens it. onCreate builds the tables, and onUpgrade drops and rebuilds all of
 * them. addVoice writes voice rows from a HashMap and getAllVoice reads them back as HashMaps,
 * with column positions deciding which map key gets each value.
 */
package com.cb.target.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class CBDatabase extends SQLiteOpenHelper{
    //数据库版本号
    private static final int DATABASE_VERSION = 1;

    //数据库名
    private static final String DATABASE_NAME = "CBDatabases";

    //用户表
    private static final String USER_TABLE = "user_table";

    //记录表
    private static final String HISTORY_SEARCH_TABLE = "history_search_table";

    //首页记录表
    private static final String HOME_HISTORY_SEARCH_TABLE = "home_history_search_table";

    //录音表
    private static final String VOICE_TABLE = "voice_table";

    //id and user table columns
    private static final String ID = "searchId";
    private static final String USERID = "userid";
    private static final String USERPHONE = "userphone";
    private static final String USERPWD = "userpwd";

    //voice table name
    private static final String VOICE_ID = "voice_id";
    private static final String VOICE_NAME = "voice_name";
    private static final String VOICE_IMAGE = "voice_image";
    private static final String VOICE_PATH = "voice_path";
    private static final String VOICE_PLAY_COUNT = "voice_play_count";
    private static final String VOICE_TOTAL_TIME = "voice_totail_time";
    private static final String VOICE_COMMENT_COUNT = "voice_comment_count";
    private static final String VOICE_TEACHER_NAME = "voice_teacher_name";
    private static final String VOICE_TEACHER_DES = "voice_teacher_des";
    private static final String VOICE_TEACHER_HEADIMAGE = "voice_teacher_headimage";
    private static final String VOICE_DETAIL_IMAGE = "voice_detail_image";
    private static final String VOICE_ISCOLLECT = "isCollect";


    //record table name
    private static final String SEARCHNAME = "searchName";
    private static final String SEARCHTIME = "searchTime";

    /**
     * getInstance sets this once; a helper made with the public constructor is separate, and its
     * synchronized methods do not lock against this one.
     */
    private static CBDatabase mInstance = null;
    public CBDatabase(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    /**
     * Synchronized on the class, so two first calls cannot each create a helper; later calls
     * ignore the context they pass and return the first instance.
     */
    public static synchronized CBDatabase getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CBDatabase(context);
        }
        return mInstance;
    }

    /**
     * SQLiteOpenHelper runs this once, when the database file does not yet exist; the column order
     * here fixes the cursor indexes read in getAllSearch, getHomeAllSearch and getAllVoice.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String USERINFO = "CREATE TABLE " + USER_TABLE + "("
                + USERID + " INTEGER PRIMARY KEY," + USERPHONE + " TEXT,"
                + USERPWD + " TEXT"+ ")";

        // searchId is INTEGER PRIMARY KEY, so it aliases SQLite's rowid and is the value insert
        // returns for history and voice rows.
        String SEARCHTABLE = "CREATE TABLE " + HISTORY_SEARCH_TABLE + "("
                + ID + " INTEGER PRIMARY KEY," + SEARCHNAME + " TEXT,"
                + SEARCHTIME + " TEXT" + ")";

        String HOMESEARCHTABLE = "CREATE TABLE " + HOME_HISTORY_SEARCH_TABLE + "("
                + ID + " INTEGER PRIMARY KEY," + SEARCHNAME + " TEXT,"
                + SEARCHTIME + " TEXT" + ")";

        // searchId is again the rowid at index 0, so the first data column, voice_id, is index 1
        // in SELECT * results.
        String VOICETABLE = "CREATE TABLE " + VOICE_TABLE + "(" + ID + " INTEGER PRIMARY KEY,"
                + VOICE_ID + " TEXT,"
                + VOICE_NAME + " TEXT,"
                + VOICE_IMAGE + " TEXT,"
                + VOICE_PATH + " TEXT,"
                + VOICE_PLAY_COUNT + " INTEGER,"
                + VOICE_TOTAL_TIME + " TEXT,"
                + VOICE_COMMENT_COUNT + " INTEGER,"
                + VOICE_TEACHER_NAME + " TEXT,"
                + VOICE_TEACHER_DES + " TEXT,"
                + VOICE_TEACHER_HEADIMAGE + " TEXT,"
                + VOICE_DETAIL_IMAGE + " TEXT,"
                + VOICE_ISCOLLECT + " INTEGER"
                + ")";
        sqLiteDatabase.execSQL(USERINFO);
        sqLiteDatabase.execSQL(SEARCHTABLE);
        sqLiteDatabase.execSQL(HOMESEARCHTABLE);
        sqLiteDatabase.execSQL(VOICETABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // All four tables are dropped whichever one changed, then onCreate rebuilds them empty.
        if (oldVersion < newVersion) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + USER_TABLE);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + HISTORY_SEARCH_TABLE);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + HOME_HISTORY_SEARCH_TABLE);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + VOICE_TABLE);
            onCreate(sqLiteDatabase);
        }
    }

    /**
     * Keeps a single user: null or empty input returns 0 without opening the database, otherwise
     * phone and hashed password are stored and the user's row id is returned.
     */
    public synchronized int addUser(String phone,String pwd) {
        if(this == null || phone == null || pwd == null
                || phone.isEmpty() || pwd.isEmpty()) return 0;

        SQLiteDatabase db = this.getWritableDatabase();

        if(db == null) return 0;

        ContentValues values = new ContentValues();
        values.put(USERPHONE, phone); // phone number
        values.put(USERPWD, hash(pwd)); // salted hash of the password, not the password itself

        long rowId = 0;
        // update the existing user row, insert if there is none
        int updated = db.update(USER_TABLE,values,null,null);
        if(updated < 1){
            rowId = db.insert(USER_TABLE,null,values);
        }else{
            // longForQuery reads the first column of the first row, here the userid of the row
            // just updated.
            rowId = DatabaseUtils.longForQuery(db, "SELECT " + USERID + " FROM " + USER_TABLE, null);
        }
        // close db connection
        db.close();

        // return user ID
        return (int)rowId;

    }

    /**
     * Derives a 256-bit key with PBKDF2-HMAC-SHA1, 10000 iterations and a new 16-byte random salt,
     * and returns Base64(salt) + ":" + Base64(key). Because the salt changes on every call,
     * hashing the same password twice gives different strings, so checking a password means
     * splitting at the colon, decoding the salt and running the derivation again. The length is
     * fixed: 24 salt characters, the colon and 44 key characters, 69 in all.
     */
    private static String hash(String pwd) {
        try {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(pwd.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm or bad key spec becomes an unchecked exception, so addUser
            // throws rather than returning 0.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Appends one row to the general search history and returns its row id; a null or empty name
     * returns 0. Nothing checks for duplicates, so a repeated search adds another row.
     */
    public synchronized int addSearchHistory(String searchName,long searchTime) {
        if(this == null || searchName == null || searchName.isEmpty()
                ) return 0;

        SQLiteDatabase db = this.getWritableDatabase();

        if(db == null) return 0;

        ContentValues values = new ContentValues();
        values.put(SEARCHNAME, searchName); // search name
        // The long goes into a TEXT column, so SQLite stores it as text; getAllSearch orders by
        // this column.
        values.put(SEARCHTIME, searchTime);

        long rowId = db.insert(HISTORY_SEARCH_TABLE,null,values);
        // close db connection
        db.close();

        // return row ID
        return (int)rowId;

    }

    /**
     * Home-page version of addSearchHistory; it does not call isContains itself, so the same name
     * is inserted again unless the caller checks first.
     */
    public synchronized int addHomeSearchHistoy(String searchName,long searchTime) {
        if(this == null || searchName == null || searchName.isEmpty()
                ) return 0;

        SQLiteDatabase db = this.getWritableDatabase();

        if(db == null) return 0;

        ContentValues values = new ContentValues();
        values.put(SEARCHNAME, searchName); // search name
        values.put(SEARCHTIME, searchTime);

        long rowId = db.insert(HOME_HISTORY_SEARCH_TABLE,null,values);
        // close db connection
        db.close();

        // return row ID
        return (int)rowId;

    }

    /**
     * Reports whether any home-page history row has exactly this name; only the home table is
     * searched. title is bound as a parameter, so quotes in it need no escaping.
     */
    public synchronized boolean isContains(String title) {
        boolean isContains = false;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(HOME_HISTORY_SEARCH_TABLE, new String[]
                {SEARCHNAME}, SEARCHNAME + "=?", new String[]{title}, null, null, null);
        // One matching row is enough, so the cursor is not read further.
        if (cursor.moveToNext()) {
            isContains = true;
        }
        cursor.close();
        db.close();
        return isContains;
    }

    /**
     * The same existence test, run against voice_name in the voice table.
     */
    public synchronized boolean isContainsVoice(String title) {
        boolean isContains = false;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(VOICE_TABLE, new String[]
                {VOICE_NAME}, VOICE_NAME + "=?", new String[]{title}, null, null, null);
        if (cursor.moveToNext()) {
            isContains = true;
        }
        cursor.close();
        db.close();
        return isContains;
    }

    /**
     * Returns general-history names with the newest searchTime first, duplicates included; returns
     * null only if no database could be opened, otherwise a list that may be empty.
     */
    public synchronized List<String> getAllSearch() {
        List<String> searchs = null;

        // Select All Query
        String selectQuery = "SELECT * FROM " + HISTORY_SEARCH_TABLE + " ORDER BY "
                + SEARCHTIME + " desc";

        SQLiteDatabase db = this.getWritableDatabase();
        if (db == null) return searchs;
        searchs = new ArrayList<String>();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // Index 1 is searchName because SELECT * follows the CREATE order searchId,
                // searchName, searchTime.
                searchs.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return searchs;
    }

    /**
     * Home-page version of getAllSearch, with the same ordering and the same null rule.
     */
    public synchronized List<String> getHomeAllSearch() {
        List<String> searchs = null;

        // Select All Query
        String selectQuery = "SELECT * FROM " + HOME_HISTORY_SEARCH_TABLE + " ORDER BY "
                + SEARCHTIME + " desc";

        SQLiteDatabase db = this.getWritableDatabase();
        if (db == null) return searchs;
        searchs = new ArrayList<String>();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                searchs.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return searchs;
    }

    public synchronized void deleteHomeAllSearch() {
        SQLiteDatabase db = this.getWritableDatabase();

        // A null where clause removes every home history row.
        db.delete(HOME_HISTORY_SEARCH_TABLE, null, null);


        db.close(); // Closing database connection
    }

    public synchronized void deleteAllSearch() {
        SQLiteDatabase db = this.getWritableDatabase();

        // Clears every general history row; the home-page list is untouched.
        db.delete(HISTORY_SEARCH_TABLE, null, null);


        db.close(); // Closing database connection
    }

    /**
     * Removes every voice row whose name equals title, bound as a parameter.
     */
    public synchronized void delete(String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + VOICE_TABLE+ " WHERE " + VOICE_NAME + "=?", new Object[]{title});
        db.close();
    }

    /**
     * Saves one voice entry from the map and returns its row id, or 0 for a null map. Every key
     * read below must be present and non-null, and commentNum, useNum and isCollect must be Double
     * objects, otherwise the casts and toString calls throw.
     */
    public synchronized int addVoice(HashMap map) {
        if(map == null) return 0;

        SQLiteDatabase db = this.getWritableDatabase();

        if(db == null) return 0;

        // The path is built from the title; for example, title "abc" gives <external
        // storage>/download/CbDownload/abc.mp3. Nothing here checks or writes that file.
        String path = Environment.getExternalStorageDirectory()+"/download/CbDownload/"+map
                .get("title").toString()+".mp3";

        double commentNum = (Double)map.get("commentNum");
        double useNum = (Double)map.get("useNum");
        double isCollectDouble = (Double)map.get("isCollect");
        // The cast truncates toward zero: 12.0 becomes 12 and 3.9 becomes 3.
        int commentCount = (int)commentNum;
        int playCount = (int)useNum;
        int isCollect = (int)isCollectDouble;
        String vid = map.get("voiceId").toString();
        String title = map.get("title").toString();
        String image = map.get("img").toString();
        String totalTime = map.get("timeLength").toString();
        String teacherName = map.get("iecturerName").toString();
        String teacherDes = map.get("iecturerRemarks").toString();
        String teacherImage = map.get("headportrait").toString();
        String bigImage = map.get("posteraUrl").toString();


        ContentValues values = new ContentValues();
        values.put(VOICE_ID, vid);
        values.put(VOICE_NAME, title);
        values.put(VOICE_IMAGE, image);
        values.put(VOICE_PATH, path);
        values.put(VOICE_PLAY_COUNT, playCount);
        values.put(VOICE_TOTAL_TIME, totalTime);
        values.put(VOICE_COMMENT_COUNT, commentCount);
        values.put(VOICE_TEACHER_NAME, teacherName);
        values.put(VOICE_TEACHER_DES, teacherDes);
        values.put(VOICE_TEACHER_HEADIMAGE, teacherImage);
        values.put(VOICE_DETAIL_IMAGE, bigImage);
        values.put(VOICE_ISCOLLECT, isCollect);

        // Neither voice_id nor title is unique, so saving the same voice twice gives two rows;
        // isContainsVoice can test first.
        long rowId = db.insert(VOICE_TABLE,null,values);
        // close db connection
        db.close();

        // return row ID
        return (int)rowId;
    }

    // Getting all saved voices
    public synchronized ArrayList<HashMap> getAllVoice() {
        // Returns null only if the database cannot be opened, otherwise one map per voice row in
        // storage order.
        ArrayList<HashMap> arrayList = null;
        // Select All Query
        String selectQuery = "SELECT  * FROM " + VOICE_TABLE;

        SQLiteDatabase db = this.getWritableDatabase();
        if (db == null) return arrayList;
        arrayList = new ArrayList<HashMap>();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // The keys match addVoice's input keys, except that the local path comes back as
                // broadcastAddress and the counts and isCollect come back as Integer, not Double,
                // so addVoice cannot take a map from here unchanged.
                HashMap map = new HashMap();
                // Index 0 (searchId) is skipped; indexes 1 to 12 follow the voice table's CREATE
                // order.
                map.put("voiceId", cursor.getString(1));
                map.put("title", cursor.getString(2));
                map.put("img", cursor.getString(3));
                map.put("broadcastAddress", cursor.getString(4));
                map.put("useNum", cursor.getInt(5));
                map.put("timeLength", cursor.getString(6));
                map.put("commentNum", cursor.getInt(7));
                map.put("iecturerName", cursor.getString(8));
                map.put("iecturerRemarks", cursor.getString(9));
                map.put("headportrait", cursor.getString(10));
                map.put("posteraUrl", cursor.getString(11));
                map.put("isCollect", cursor.getInt(12));
                arrayList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // return voice list
        return arrayList;
    }

}

/*
 * Opens pushmsg.db through OrmLite and creates the table for PushMessageList.MessageListBean on
 * first open; getHelper hands out one shared instance. A version bump drops that table and
 * recreates it, so stored messages are lost on upgrade.
 */
package com.dorvonor.nj.iyikao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorvonor.nj.iyikao.bean.PushMessageList;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Database of the push messages kept on the device (table pushmsg), one helper per process.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "pushmsg.db";
    private static final int DB_VERSION = 1;
    private static DBHelper instance;
    private final Context context;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public static synchronized DBHelper getHelper(Context context) {
        // one helper per application object (a new one in a new process, or a new test)
        Context app = context.getApplicationContext();
        // The stored context is the application one, so this static field never keeps an activity
        // alive.
        if (instance == null || instance.context != app) {
            instance = new DBHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, PushMessageList.MessageListBean.class);
        } catch (SQLException e) {
            // SQLException is checked and cannot leave this override, so it is rethrown unchecked
            // and the open fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // With true, a drop of a table that is not there does not throw, so onCreate still
            // runs.
            TableUtils.dropTable(connectionSource, PushMessageList.MessageListBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}

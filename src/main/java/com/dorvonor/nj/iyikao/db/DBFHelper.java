/*
 * Opens friend.db through OrmLite and creates the table for ConcernUserLists.CUserListBean on
 * first open; getHelper hands out one shared instance. A version bump drops that table and builds
 * it again, so stored rows do not survive an upgrade.
 */
package com.dorvonor.nj.iyikao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorvonor.nj.iyikao.bean.ConcernUserLists;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Database of the friends kept on the device (table myfriend), one helper per process.
 */
public class DBFHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "friend.db";
    private static final int DB_VERSION = 1;
    private static DBFHelper instance;
    private final Context context;

    private DBFHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public static synchronized DBFHelper getHelper(Context context) {
        // one helper per application object (a new one in a new process, or a new test)
        Context app = context.getApplicationContext();
        // Holding the application context, not the caller's, keeps this static field from holding
        // an activity alive.
        if (instance == null || instance.context != app) {
            instance = new DBFHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ConcernUserLists.CUserListBean.class);
        } catch (SQLException e) {
            // The override cannot throw the checked SQLException, so it is rethrown unchecked and
            // opening the database fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors such as a missing table, so the recreate below still
            // runs.
            TableUtils.dropTable(connectionSource, ConcernUserLists.CUserListBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}

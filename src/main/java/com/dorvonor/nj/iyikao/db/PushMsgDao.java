/*
 * Wraps an ORMLite Dao for push-message beans. The Dao is fetched once in the constructor from the
 * DBHelper that getHelper returns, and all the add, delete, update and query calls go through it.
 * Each method prints and swallows SQL errors. The int-returning methods start at -1, so -1 means
 * the call threw. queryAll returns null in that case.
 */
package com.dorvonor.nj.iyikao.db;

import android.content.Context;
import android.database.SQLException;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.dorvonor.nj.iyikao.bean.PushMessageList;

import java.util.List;

public class PushMsgDao {

    private Dao<PushMessageList.MessageListBean, Integer> dao;
    private DBHelper dbHelper;

    public PushMsgDao(Context context) {
        try {
            dbHelper = DBHelper.getHelper(context);
            dao = dbHelper.getDao(PushMessageList.MessageListBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    public void add(PushMessageList.MessageListBean pushMsg) {
        try {
            dao.create(pushMsg);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by primary key; an id that matches nothing just deletes zero rows.
     */
    public void delByid(int id) {
        try {
            dao.deleteById(id);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row whose pmFlow column equals the argument, so duplicates sharing that value
     * are all removed.
     */
    public void delByPmFlow(String pmFlow) {
        try {
            DeleteBuilder<PushMessageList.MessageListBean, Integer> builder = dao.deleteBuilder();
            builder.where().eq("pmFlow", pmFlow);
            builder.delete();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Result is the number of rows deleted, so 0 means no match and -1 means an exception was
     * caught.
     */
    public int del(PushMessageList.MessageListBean pushMsg) {
        int s = -1;
        try {
            s = dao.delete(pushMsg);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * The row to update is found by the bean's id field; the count of updated rows is returned, or
     * -1 on error.
     */
    public int updata(PushMessageList.MessageListBean pushMsg) {
        int s = -1;
        try {
            s = dao.update(pushMsg);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Callers must handle a null result, which is what a failed query gives back.
     */
    public List<PushMessageList.MessageListBean> queryAll() {
        List<PushMessageList.MessageListBean> msgList = null;
        try {
            msgList = dao.queryForAll();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return msgList;
    }


}

/*
 * Wraps an ORMLite Dao for CUserListBean rows. The Dao is fetched once in the constructor from the
 * DBFHelper that getHelper returns, and the create, delete, update and query-all methods all share
 * it. Every method catches the SQL exception, prints the stack trace and returns normally. Callers
 * therefore see a failure only as -1 from del or updata, or null from queryAll. A failure in add
 * or in either delete-by method is never reported back.
 */
package com.dorvonor.nj.iyikao.db;

import android.content.Context;
import android.database.SQLException;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.dorvonor.nj.iyikao.bean.ConcernUserLists;

import java.util.List;

public class FriendInfoDao {

    private Dao<ConcernUserLists.CUserListBean,Integer> dao;
    private DBFHelper mHelper;

    /**
     * Two SQLException types are caught: the Android one and the checked java.sql one that getDao
     * declares.
     */
    public FriendInfoDao(Context context){
        try {
            mHelper = DBFHelper.getHelper(context);
            dao = mHelper.getDao(ConcernUserLists.CUserListBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }
    public void add(ConcernUserLists.CUserListBean pushMsg){
        try {
            dao.create(pushMsg);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes by primary key; a missing id causes no error.
     */
    public void delByid(int id){
        try {
            dao.deleteById(id);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }
    public void delByUserFlow(String userFlow){
        try {
            DeleteBuilder<ConcernUserLists.CUserListBean, Integer> builder = dao.deleteBuilder();
            // Matches on the userFlow column, so every row with that value is removed, not only
            // the first.
            builder.where().eq("userFlow",userFlow);
            builder.delete();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns ORMLite's count of deleted rows: 0 if nothing matched, -1 if the call threw.
     */
    public int del(ConcernUserLists.CUserListBean pushMsg){
        int s = -1;
        try {
            s = dao.delete(pushMsg);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return s;
    }
    /**
     * ORMLite matches the row by the bean's id field; the result is the updated row count, or -1
     * on failure.
     */
    public int updata(ConcernUserLists.CUserListBean pushMsg){
        int s = -1;
        try {
            s = dao.update(pushMsg);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return s;
    }
    /**
     * Returns null, not an empty list, when the query throws.
     */
    public List<ConcernUserLists.CUserListBean> queryAll(){
        List<ConcernUserLists.CUserListBean> msgList = null;
        try {
            msgList = dao.queryForAll();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return msgList;
    }
}

/*
 * Shows the subjects of one question library as an expandable list, with two tabs that switch
 * between the full subject list and the wrong-answer list. onCreate reads the library id and name
 * from the intent, and getData builds a request from the stored user id and that library id. On
 * success the response list goes into subjectsEntities and a new adapter is bound. The adapter and
 * the group-click listener both index into that shared list, and each tab click flips
 * isWrongSubject and fetches again.
 */
package com.dorvonor.nj.iyikao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.entity.SubjectsData;
import com.dorvonor.nj.iyikao.entity.SubjectsEntity;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.widget.MyAlertDialog;

import java.util.List;

public class DeptActivity extends BaseChildActivity {


    private ExpandableListView expandableListView;


    private MyExpandableListViewAdapter adapter;
    /**
     * Replaced as a whole by each successful response and read by position in the adapter and the
     * group-click listener. It stays null until the first successful load.
     */
    private List<SubjectsEntity> subjectsEntities;
    private TextView tv_sxlx;
    /**
     * Picks the endpoint in getData. It starts as false, matching tv_sxlx being marked selected in
     * findView.
     */
    private boolean isWrongSubject = false;
    private TextView tv_wdct;
    private String libraryFlow;
    private String libraryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_dept, null);
        setMaincontentView(view);
        // Both extras come from LibraryActivity's item click. libraryFlow goes into every request
        // and libraryName becomes the title.
        libraryFlow = getIntent().getStringExtra("libraryFlow");
        libraryName = getIntent().getStringExtra("libraryName");
        setTitle(libraryName);
        // getData starts the request before findView runs, but the callback uses
        // expandableListView. That field must be set by the time a response is handled.
        getData();
        findView();
        setListener();

    }

    private void findView() {
        expandableListView = (ExpandableListView) findViewById(R.id.expendlist);

        // Passing null removes the list's built-in expand arrow, so the group row shows only its
        // own ImageView.
        expandableListView.setGroupIndicator(null);
        tv_sxlx = (TextView) findViewById(R.id.tv_sxlx);
        tv_wdct = (TextView) findViewById(R.id.tv_wdct);
        tv_sxlx.setSelected(true);

    }


    /**
     * Chooses the error-list or subject endpoint by isWrongSubject and always asks for page 1 with
     * 10 items. The response is handled asynchronously in the callback below.
     */
    private void getData() {
        String geturl = "";
        if (isWrongSubject) {
            // For example, userFlow "u1" and libraryFlow "L9" give the query
            // userFlow=u1&libraryFlow=L9&pageIndex=1&pageSize=10.
            geturl = String.format("http://app.exam-portal.example/V1.0.0.37//api/subjectErrorList?userFlow=%s&libraryFlow=%s&pageIndex=%s&pageSize=%s", SPUtil.getString(this, "userFlow"), libraryFlow, 1, 10);
            Log.d("DeptActivity","url"+geturl);
        } else {
            geturl = String.format("http://app.exam-portal.example/V1.0.0.37//api/subject?userFlow=%s&libraryFlow=%s&pageIndex=%s&pageSize=%s", SPUtil.getString(this, "userFlow"), libraryFlow, 1, 10);
        }
        AjaxCallback<SubjectsData> callback = new AjaxCallback<SubjectsData>() {
            public void callback(String url, com.dorvonor.nj.iyikao.entity.SubjectsData data, com.androidquery.callback.AjaxStatus status) {
                // Success needs both HTTP 200 and a resultId of 200 in the body. A body with any
                // other resultId shows its resultType text as a toast.
                if (data != null && status.getCode() == 200) {
                    if (data.getResultId() == 200) {
                        subjectsEntities = data.getSubjects();
                        // A fresh adapter is bound on every success, so the list shows only the
                        // latest response. Positions always match the current subjectsEntities.
                        adapter = new MyExpandableListViewAdapter(DeptActivity.this);
                        // 绑定
                        expandableListView.setAdapter(adapter);

                    } else {
                        Toast.makeText(DeptActivity.this, data.getResultType(), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    if (data != null) {
                        Toast.makeText(DeptActivity.this, data.getResultType(), Toast.LENGTH_SHORT).show();
                    } else {
                        // With no parsed body at all, the toast shows a fixed "failed to get data"
                        // message.
                        Toast.makeText(DeptActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        callback.url(geturl).type(SubjectsData.class);
        // Shows a loading dialog while the request runs, then sends it through the inherited
        // aQuery with transformer t and app.createNoHead.
        this.aQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(app.createNoHead(callback));

    }

    /**
     * The two tabs act as a toggle: each click marks its own view selected, clears the other and
     * reloads.
     */
    private void setListener() {
        tv_sxlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sxlx.setSelected(true);
                tv_wdct.setSelected(false);
                // The flag must change before getData, because getData reads it to pick the
                // endpoint.
                isWrongSubject = false;
                getData();
            }
        });
        tv_wdct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_wdct.setSelected(true);
                tv_sxlx.setSelected(false);
                isWrongSubject = true;
                getData();
            }
        });

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //判断这个分组是否有子项
                if (subjectsEntities.get(groupPosition).getChildSubjects() == null) {
                    //没有则不展开
                    return true;
                } else {
                    //有则提供展开
                    return false;
                }

            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Toast.makeText(DeptActivity.this, "group=" + groupPosition + "---" + "child=" + childPosition + "---", Toast.LENGTH_SHORT).show();
                final MyAlertDialog myAlertDialog = new MyAlertDialog(DeptActivity.this).builder()
                        .setTitle("开始练习")
                        .setMsg("是否确认开始练习?");
                myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                myAlertDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                myAlertDialog.show();
                // Returning false leaves the click unconsumed after the confirmation dialog is
                // shown.
                return false;
            }
        });
    }


    /**
     * Reads straight from the activity's subjectsEntities rather than holding its own copy. Groups
     * are the top-level subjects and children are each subject's childSubjects.
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

        private Context context;

        public MyExpandableListViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return subjectsEntities.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return subjectsEntities.get(groupPosition).getChildSubjects().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return subjectsEntities.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return subjectsEntities.get(groupPosition).getChildSubjects().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, and each new response gets a new adapter, so hasStableIds
            // returning true holds only within one adapter's lifetime.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder = null;
            // Inflates and caches the view lookups in a holder only for a new row. Recycled rows
            // reuse the holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_group, null);
                groupHolder = new GroupHolder();
                groupHolder.txt = (TextView) convertView.findViewById(R.id.txt);
                groupHolder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            if (!isExpanded) {
                groupHolder.img.setBackgroundResource(R.mipmap.tx_out);
            } else {
                groupHolder.img.setBackgroundResource(R.mipmap.tx_out);
            }
            // The group row shows the subject name at this position.
            groupHolder.txt.setText(subjectsEntities.get(groupPosition).getSubjectName());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ItemHolder itemHolder = null;
            // Same holder reuse as for groups. The child row only sets the name of the nested
            // subject at childPosition.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_item, null);
                itemHolder = new ItemHolder();
                itemHolder.txt = (TextView) convertView.findViewById(R.id.tv_dept);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }
            itemHolder.txt.setText(subjectsEntities.get(groupPosition).getChildSubjects().get(childPosition).getSubjectName());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;

        }
    }

    class GroupHolder {
        public TextView txt;
        public ImageView img;
    }

    class ItemHolder {
        public TextView txt;
        public ImageView img;

    }

}

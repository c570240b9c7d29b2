/*
 * Lets the user choose a question bank. On create it fetches the subject-type list and adds one
 * selectable tab per type to ll_subject. The first tab is pre-selected and its subjects are
 * loaded. Tapping a tab reloads the subjects shown in list_library. Tapping a subject asks for
 * confirmation, stores its ID under "subjectFlow" in the "SUBJECT" preferences, opens
 * LibraryActivity and closes this screen. Both lists live in fields that each successful response
 * replaces, and MyAdapter and the row click read listEntities directly.
 */
package com.dorvonor.nj.iyikao;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.entity.SubjectListData;
import com.dorvonor.nj.iyikao.entity.SubjectListEntity;
import com.dorvonor.nj.iyikao.entity.SubjectTypeListData;
import com.dorvonor.nj.iyikao.entity.SubjectTypeListEntity;

import java.util.List;

public class LibrarySettingActivity extends BaseChildActivity {

    private ListView list_library;
    private View view;
    /**
     * Subject types in server order; the tab at index i in ll_subject was built from entry i, and
     * its click listener reads this list again when tapped.
     */
    private List<SubjectTypeListEntity> subjectTypeListEntities;
    /**
     * Subjects of the currently selected type, swapped wholesale by each successful getSubjectList
     * response; row positions in list_library index into it.
     */
    private List<SubjectListEntity> listEntities;
    private LinearLayout ll_subject;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated here and kept so findView can look up children inside it, so
        // findView must run after this line.
        view = View.inflate(this, R.layout.activity_library_setting, null);
        setMaincontentView(view);
        setTitle("题库管理");
        findView();
        // The request is asynchronous; tabs appear only when initData runs from the response
        // callback, and nothing else is built before then.
        getSubjectTypeList();
    }

    private void findView() {
        ll_subject = (LinearLayout) view.findViewById(R.id.ll_subject);
        list_library = (ListView) view.findViewById(R.id.list_library);
        list_library.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The row position is captured as final so the positive button can use it after
                // the dialog returns; cancelling only dismisses and stores nothing.
                new AlertDialog.Builder(LibrarySettingActivity.this).setTitle("题库选择").setMessage("确定要选择当前选中的题库吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is the tapped row, which MyAdapter drew from the same index of
                        // listEntities.
                        String subjectFlow = listEntities.get(position).getSubjectID();  //题库编号
                        SharedPreferences sp = getSharedPreferences("SUBJECT", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("subjectFlow", subjectFlow);
                        // commit() writes synchronously, so the chosen ID is in the preferences
                        // before LibraryActivity starts.
                        editor.commit();
                        Intent intent = new Intent(LibrarySettingActivity.this, LibraryActivity.class);
                        startActivity(intent);
                        // Finishing removes this screen, so leaving LibraryActivity does not
                        // return to the selection.
                        finish();
                    }
                }).show();
            }
        });
    }

    /**
     * Builds one tab per subject type and appends them in list order; with an empty list no tab is
     * added and no subject request is sent.
     */
    private void initData() {

        for (int i = 0; i < subjectTypeListEntities.size(); i++) {

            final View item_subject_typelist = View.inflate(this, R.layout.item_subject_typelist, null);
            // A final copy of the loop index is needed because the anonymous listener can only
            // capture effectively final locals.
            final int finalI = i;
            if (i == 0) {
                item_subject_typelist.setSelected(true);
                // The first tab starts selected and its subjects are requested at once, so the
                // list is filled without a tap.
                getSubjectList(subjectTypeListEntities.get(finalI).getSubjectTypeFlow());
            }
            item_subject_typelist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSubjectList(subjectTypeListEntities.get(finalI).getSubjectTypeFlow());
                    // Deselects every child of ll_subject, then selects the tapped one, so exactly
                    // one tab shows as selected.
                    for (int j = 0; j < ll_subject.getChildCount();j++) {
                        ll_subject.getChildAt(j).setSelected(false);
                    }
                    item_subject_typelist.setSelected(true);
                }
            });

            TextView textView = (TextView) item_subject_typelist.findViewById(R.id.text);
            textView.setText(subjectTypeListEntities.get(i).getSubjectTypeName());

            ll_subject.addView(item_subject_typelist);

        }
    }

    private void getSubjectTypeList() {
        String url = String.format("http://app.exam-portal.example/V1.0.0.37//api/subjectTypeList");

        AjaxCallback<SubjectTypeListData> callback = new AjaxCallback<SubjectTypeListData>() {
            @Override
            public void callback(String url, SubjectTypeListData responseData, AjaxStatus status) {
                // Success needs a parsed body, HTTP 200 and a resultId of 200; otherwise the
                // server's resultType is shown if a body was parsed, else a generic failure toast.
                if (responseData != null && status.getCode() == 200 &&
                        responseData.getResultId() == 200) {
                    subjectTypeListEntities = responseData.getSubjectTypeList();
                    initData();

                } else {
                    if (responseData != null) {
                        Toast.makeText(LibrarySettingActivity.this, responseData.getResultType(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LibrarySettingActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        // type() tells the callback which class the response body is turned into.
        callback.url(url).type(SubjectTypeListData.class);
        aQuery.transformer(t).ajax(app.createNoHead(callback));
    }

    private void getSubjectList(String subjectTypeFlow) {
        String url = String.format("http://app.exam-portal.example/V1.0.0.37//api/subjectList?subjectTypeFlow=%s&subjectName=%s", subjectTypeFlow, "");

        AjaxCallback<SubjectListData> callback = new AjaxCallback<SubjectListData>() {
            @Override
            public void callback(String url, SubjectListData responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 &&
                        responseData.getResultId() == 200) {
                    // A new adapter is set on every success so the ListView redraws from the
                    // freshly replaced list.
                    listEntities = responseData.getSubjectList();
                    MyAdapter myAdapter = new MyAdapter();
                    list_library.setAdapter(myAdapter);
                } else {
                    if (responseData != null) {
                        Toast.makeText(LibrarySettingActivity.this, responseData.getResultType(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LibrarySettingActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        callback.url(url).type(SubjectListData.class);
        aQuery.transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Row count comes straight from listEntities; each row shows a subject's name and exam count.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled row views are reused and only inflated when none is offered.
            if (convertView == null) {
                convertView = View.inflate(LibrarySettingActivity.this, R.layout.item_library_setting, null);
            }

            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            ImageView view = (ImageView) findViewById(R.id.iv_select);

            // Texts are set on every call because a recycled view still holds the previous row's
            // values.
            tv_name.setText(listEntities.get(position).getSubjectName());
            tv_count.setText(listEntities.get(position).getExamCount());


            return convertView;
        }
    }
}

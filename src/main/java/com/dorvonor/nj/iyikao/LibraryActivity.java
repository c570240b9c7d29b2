/*
 * Shows the question libraries in a pull-to-refresh grid loaded from the library endpoint. Pulling
 * down reloads the grid. Tapping a cell opens DeptActivity for that library when a subjectFlow is
 * stored in the "SUBJECT" preferences, and otherwise opens LibrarySettingActivity. Both the
 * request and the tap check read that stored value. The grid adapter indexes into
 * librariesEntities, which each successful response replaces.
 */
package com.dorvonor.nj.iyikao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.entity.LibrariesData;
import com.dorvonor.nj.iyikao.entity.LibrariesEntity;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LibraryActivity extends BaseChildActivity {



    private PullToRefreshGridView pullToRefreshGridView;
    private GridView actualGridView;
    private View view;
    private List<LibrariesEntity> librariesEntities;
    /**
     * Cached copy of the stored subjectFlow, refreshed every time getSharedPreferenceSubjecFlow
     * runs.
     */
    private String subjectFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(this, R.layout.activity_library, null);
        setMaincontentView(view);
        setTitle("题库");
        findView();
        // findView must come first, since the request callback uses pullToRefreshGridView and
        // actualGridView.
        getData();
        setListener();
    }

    private void findView() {
        pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pGridView);
        actualGridView = pullToRefreshGridView.getRefreshableView();
    }

    /**
     * Returns an empty string when no subjectFlow has been saved, and also stores the value in the
     * subjectFlow field.
     */
    private String getSharedPreferenceSubjecFlow() {
        SharedPreferences subjectinfo = getSharedPreferences("SUBJECT", MODE_PRIVATE);
        subjectFlow = subjectinfo.getString("subjectFlow", "");
        return subjectFlow;
    }

    private void setListener() {
        actualGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no subject chosen yet, the tap leads to the settings screen instead of the
                // library's subjects.
                if (TextUtils.isEmpty(getSharedPreferenceSubjecFlow())) {
                    Intent intent = new Intent(LibraryActivity.this, LibrarySettingActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LibraryActivity.this, DeptActivity.class);
                    // The position indexes the list behind the adapter currently bound, so the
                    // extras match the tapped cell.
                    intent.putExtra("libraryFlow", librariesEntities.get(position).getLibraryFlow());
                    intent.putExtra("libraryName", librariesEntities.get(position).getLibraryName());
                    startActivity(intent);
                }
            }
        });
        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down repeats the same first-page request and rebinds the grid.
                getData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

            }
        });
    }

    private void getData() {
        // Fixed params are collection=0, pageIndex=1, pageSize=10 and simulation=0. With no saved
        // subject, subjectFlow is sent as an empty value.
        String geturl = String.format("http://app.exam-portal.example/V1.0.0.37//api/library?userFlow=%s&subjectFlow=%s&collection=%s&pageIndex=%s&pageSize=%s&simulation=%s", SPUtil.getString(this, "userFlow"), getSharedPreferenceSubjecFlow(), "0", "1", "10", "0");
        AjaxCallback<LibrariesData> callback = new AjaxCallback<LibrariesData>() {
            public void callback(String url, com.dorvonor.nj.iyikao.entity.LibrariesData data, com.androidquery.callback.AjaxStatus status) {
                // Called before any checks, so the refresh spinner stops on success and on every
                // failure path.
                pullToRefreshGridView.onRefreshComplete();
                if (data != null && status.getCode() == 200) {
                    if (data.getResultId() == 200) {
                        librariesEntities = data.getLibraries();
                        // A new adapter is created per response and reads librariesEntities
                        // directly.
                        MyAdapter myAdapter = new MyAdapter();
                        actualGridView.setAdapter(myAdapter);
                    } else {
                        Toast.makeText(LibraryActivity.this, data.getResultType(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (data != null) {
                        Toast.makeText(LibraryActivity.this, data.getResultType(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LibraryActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        callback.url(geturl).type(LibrariesData.class);

        this.aQuery.transformer(t).ajax(app.createNoHead(callback));

    }


    /**
     * Count and row content come from librariesEntities by position.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return librariesEntities.size();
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
            LibrariesEntity librariesEntity = librariesEntities.get(position);
            // Only new rows are inflated. The child views are looked up again on every call, since
            // no holder is kept.
            if (convertView == null) {
                convertView = View.inflate(LibraryActivity.this, R.layout.item_grid_library, null);
            }
            TextView tv_libraryname = (TextView) convertView.findViewById(R.id.tv_libraryname);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
            ImageView iv_iscollection = (ImageView) convertView.findViewById(R.id.iv_iscollection);
            tv_libraryname.setText(librariesEntity.getLibraryName());
            // Shows the placeholder image until Picasso finishes loading the library's icon into
            // the cell.
            Picasso.with(LibraryActivity.this).load(librariesEntity.getIcon()).placeholder(R.mipmap.empty).into(imageView);
            return convertView;
        }
    }


}

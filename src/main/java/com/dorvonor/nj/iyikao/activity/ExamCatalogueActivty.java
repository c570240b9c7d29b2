/*
 * Loads one page of up to 35 specialties for the subject and title passed in the launching intent
 * and shows them in a four-column grid. The adapter, layout manager and click listener are all set
 * inside the response callback, so the grid stays empty until a successful response arrives.
 * Tapping a cell saves its name and specialtyFlow to preferences and opens ExamLibraryListActivity
 * with the same values plus the forwarded isLimite flag.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.adapter.ExamCatalogueAdapter;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.SpecialtyList;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.List;

public class ExamCatalogueActivty extends BaseChildActivity {

    @Bind(R.id.rv_exam_catalogue)
    RecyclerView mRvExamCatalogue;
    @Bind(R.id.common_title)
    TextView mCommonTitle;

    private ExamCatalogueAdapter mExamCatalogueAdapter;
    private List<SpecialtyList.SpecialtysBean> mSpecialtysBeanlist;
    private AQuery fragmentQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_catalogue);
        ButterKnife.bind(this);
        // The title text comes from the launching intent's titleName extra.
        String title = getIntent().getStringExtra("titleName");
        fragmentQuery = new AQuery(this);
        mCommonTitle.setText(title);
        initData();
    }

    private void initData() {
        String subjectFlow = getIntent().getStringExtra("subjectFlow");
        // subjectFlow and titleFlow come from the launching intent and userFlow from preferences;
        // only page 1 is ever requested, with a page size of 35.
        String url = "http://app.exam-portal.example/V1.0.0.37//api/SpecialtyList?subjectFlow=" + subjectFlow
                + "&titleFlow=" + getIntent().getStringExtra("titleFlow")
                + "&userFlow=" + SPUtil.getString(this, "userFlow")
                + "&pageIndex=" + 1 + "&pageSize=" + 35;
        Log.d("HomeFragment", "url" + url);

        AjaxCallback<SpecialtyList> cb = new AjaxCallback<SpecialtyList>() {
            @Override
            public void callback(String url, SpecialtyList object, AjaxStatus status) {
                // Success needs a parsed body, HTTP status 200 and resultId "200"; any other
                // outcome goes to one of the toasts below.
                if (object != null && status.getCode() == 200 && object.getResultId().equals("200")) {
                        // a different session id means the account was logged in on another device
                        if (object.getUuid() != null){
                            if (!object.getUuid().equals(SPUtil.getString(ExamCatalogueActivty.this,"uuuid"))) {
                                // When the returned uuid differs from the stored "uuuid", the
                                // inherited exit() is called.
                                exit();
                            }
                        }
                        mSpecialtysBeanlist = object.getSpecialtys();
                        mExamCatalogueAdapter = new ExamCatalogueAdapter(ExamCatalogueActivty.this, mSpecialtysBeanlist);
                        mRvExamCatalogue.setAdapter(mExamCatalogueAdapter);
                        // Four cells per grid row.
                        mRvExamCatalogue.setLayoutManager(new GridLayoutManager(ExamCatalogueActivty.this, 4));
                        mRvExamCatalogue.setItemAnimator(new DefaultItemAnimator());

                        mExamCatalogueAdapter.setOnItemClickListener(new ExamCatalogueAdapter.OnItemClickListener() {

                            @Override
                            public void onItemClick(View view, int pos) {
                                // pos indexes mSpecialtysBeanlist directly, since this grid has no
                                // header row.
                                SPUtil.put(ExamCatalogueActivty.this,"ExamLibraryListTitle",mSpecialtysBeanlist.get(pos).getSpecialtyName());
                                SPUtil.put(ExamCatalogueActivty.this,"specialtyFlow",mSpecialtysBeanlist.get(pos).getSpecialtyFlow());
                                Intent intent = new Intent(ExamCatalogueActivty.this, ExamLibraryListActivity.class);
                                intent.putExtra("specialtyFlow",mSpecialtysBeanlist.get(pos).getSpecialtyFlow());
                                // The isLimite flag is passed on from this screen's own intent,
                                // defaulting to false.
                                intent.putExtra("isLimite",getIntent().getBooleanExtra("isLimite",false));
                                intent.putExtra("ExamLibraryListTitle",mSpecialtysBeanlist.get(pos).getSpecialtyName());
                                startActivity(intent);
                            }
                        });
                } else if (object != null) {
                        // A body with a non-200 HTTP status or resultId shows the server's
                        // resultType text.
                        Toast.makeText(ExamCatalogueActivty.this, object.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamCatalogueActivty.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }

            }

        };
        cb.url(url).type(SpecialtyList.class);
        fragmentQuery.progress(Utils.createMyDialog(ExamCatalogueActivty.this, "加载中...")).transformer(t).ajax(app.createNoHead(cb));
    }


}

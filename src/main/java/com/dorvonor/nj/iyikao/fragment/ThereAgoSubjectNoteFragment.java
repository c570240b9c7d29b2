/*
 * Shows a paged, pull-to-refresh list of exam notes from the ExamNoteListByExamSolu endpoint with
 * type=1, using the stored userFlow and examSoluFlow. onViewCreated loads page one and then wires
 * the listeners: pull-down reloads page one, pull-up appends the next page, a tap opens
 * ExamAllQuestionResultAnalyseActivity and a long press offers deletion. mNoteList holds the
 * loaded rows and is read by the click handlers and by each new SUbjectNoteAdapter. pageIndex
 * records the last page requested so a failed append can step back. Deletion posts to DelExamNote
 * and removes the row locally as soon as the request is sent.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.activity.ExamAllQuestionResultAnalyseActivity;
import com.dorvonor.nj.iyikao.bean.DelExamNote;
import com.dorvonor.nj.iyikao.bean.ExamNoteListByExamSolu;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class ThereAgoSubjectNoteFragment extends BaseFragment {

    /**
     * Built on the host activity in onCreateView; the list fetch and the delete post both go
     * through it, each with a progress dialog.
     */
    private AQuery fragmentQuery;
    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    /**
     * 1-based number of the last page requested: a reload resets it to 1, each append raises it by
     * one, and a failed append lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Used only to decide whether more pages exist; the request URL hardcodes pageSize=10, so this
     * value must stay 10 or that check no longer matches the server's paging.
     */
    private int pageSize = 10;
    /**
     * A reload replaces this list and an append extends it; list position p shows index p - 1
     * here.
     */
    private List<ExamNoteListByExamSolu.NoteListBean> mNoteList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subjectnote, container, false);
        mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        fragmentQuery = new AQuery(getActivity());
        // Item click listeners go on this inner ListView; the wrapper handles only the pull
        // gestures.
        mListView = mRefreshListView.getRefreshableView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A negative mode means reload from page one; any value of zero or above means fetch the
        // next page.
        initData(-1);
        initEvent();
    }

    private void initEvent() {
        // OnRefreshListener2 reports each pull direction separately, so pull-down and pull-up can
        // map to different initData modes.
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(1);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one maps the list position to an mNoteList index, treating position
                // 0 as the pull header row, so the first note arrives as position 1.
                ExamNoteListByExamSolu.NoteListBean noteListBean = mNoteList.get(position - 1);
                showDeleteNoteDialog(noteListBean);
                // Returning true consumes the long press so the ordinary item click does not also
                // fire.
                return true;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The value sent under the examNoteFlow key comes from getExamFlow; resultFlow is
                // passed through from the intent that started the host activity.
                String examNoteFlow = mNoteList.get(position - 1).getExamFlow();
                Intent intent = new Intent(getActivity(), ExamAllQuestionResultAnalyseActivity.class);
                intent.putExtra("examNoteFlow", examNoteFlow);
                intent.putExtra("isNoteActivity", true);
                intent.putExtra("type", "glanced");
                intent.putExtra("resultFlow", getActivity().getIntent().getStringExtra("resultFlow"));
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a non-cancelable confirm dialog; only the positive button acts, and the negative one
     * just closes it.
     */
    private void showDeleteNoteDialog(final ExamNoteListByExamSolu.NoteListBean noteListBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否删除该记录？ ");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The delete request is only queued here; the row leaves mNoteList at once, and
                // remove(Object) drops the first entry equal to the pressed bean.
                String examNoteFlow = noteListBean.getExamNoteFlow();
                deleteExamNote(examNoteFlow);
                mNoteList.remove(noteListBean);
                // the list was not told of the removal, so the deleted note stayed on it
                mRefreshListView.setAdapter(new SUbjectNoteAdapter(mNoteList));
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Posts userFlow and examNoteFlow as params and reports the outcome in a toast. Success needs
     * a non-null body, HTTP 200 and resultId "200". A parsed body that fails those checks shows
     * its resultType text, and a missing body shows the generic failure text.
     */
    private void deleteExamNote(final String examNoteFlow) {
        AjaxCallback<DelExamNote> callback = new AjaxCallback<DelExamNote>() {
            @Override
            public void callback(String url, DelExamNote responseData, AjaxStatus status) {

                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
                    // A reply uuid that differs from the value saved under "uuuid" calls exit(); a
                    // null uuid is ignored.
                    if (responseData.getUuid() != null && !(responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid")))) {
                        exit();
                    }
                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(getActivity(), "userFlow"));
        params.put("examNoteFlow", examNoteFlow);
        callback.url("http://app.exam-app.example/V1.0.0.37//api/DelExamNote").type(DelExamNote.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中")).transformer(t).ajax(callback);
    }

    /**
     * Builds the page URL from the stored userFlow, examSoluFlow and noteCount. The callback uses
     * mode again to choose between replacing and extending the list. Example: one append after
     * load raises pageIndex to 2, so the URL carries pageIndex=2.
     */
    private void initData(final int mode) {
        if (mode < 0) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        String url = "http://app.exam-app.example/V1.0.0.37//api/ExamNoteListByExamSolu?userFlow="
                + SPUtil.getString(getActivity(), "userFlow") + "&pageIndex=" + pageIndex + "&pageSize=10&month=3" +
                "&type=1&keyword=&examSoluFlow=" + SPUtil.getString(getActivity(), "examSoluFlow") + "&dataCount=" + SPUtil.getInt(getActivity(), "noteCount");
        AjaxCallback<ExamNoteListByExamSolu> callback = new AjaxCallback<ExamNoteListByExamSolu>() {
            @Override
            public void callback(String url, ExamNoteListByExamSolu responseData, AjaxStatus status) {
                // Ends the pull animation first, so it stops whether the request succeeds or
                // fails.
                mRefreshListView.onRefreshComplete();
                if (responseData != null && responseData.getResultId().equals("200")) {
                    // The page is still applied below after exit() returns.
                    if (responseData.getUuid() != null && !(responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid")))) {
                        exit();
                    }
                    if (mode < 0) {
                        // A reload takes the response list itself, while an append adds to the
                        // current list, so an append depends on an earlier successful reload.
                        mNoteList = responseData.getNoteList();
                    } else {
                        mNoteList.addAll(responseData.getNoteList());
                    }
                    // Pull-up stays enabled only while the server reports rows beyond the pages
                    // loaded. Example: on page 2, dataCount 25 > 20 gives BOTH, while dataCount 20
                    // gives PULL_FROM_START.
                    if (responseData.getDataCount() > pageSize * pageIndex) {
                        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // A fresh adapter over mNoteList is set after every successful reload or
                    // append, which redraws the whole list.
                    SUbjectNoteAdapter noteAdapter = new SUbjectNoteAdapter(mNoteList);
                    mRefreshListView.setAdapter(noteAdapter);
                } else if (responseData != null) {
                    // Undoes the increment so the next pull-up asks for the same page again; a
                    // failed reload leaves pageIndex at 1.
                    if (mode >= 0) pageIndex--;
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    if (mode >= 0) pageIndex--;
                    Toast.makeText(getActivity(), "同步失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(ExamNoteListByExamSolu.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Holds a reference to the list it is given rather than a copy. getItem and getItemId return
     * placeholders, so the click handlers read rows from mNoteList instead.
     */
    class SUbjectNoteAdapter extends BaseAdapter {

        private List<ExamNoteListByExamSolu.NoteListBean> mItems;

        public SUbjectNoteAdapter(List<ExamNoteListByExamSolu.NoteListBean> items) {
            this.mItems = items;
        }


        @Override
        public int getCount() {
            // A null list, such as a response without noteList, shows as empty.
            return mItems == null ? 0 : mItems.size();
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
            // The holder is built and tagged only when a row is inflated fresh; recycled rows
            // reuse the holder's views.
            if (convertView == null) {
                ViewHoler holdler = new ViewHoler();
                convertView = View.inflate(getActivity(), R.layout.item_subject_list, null);
                holdler.mTv_content = (TextView) convertView.findViewById(R.id.tv_subject_note_content);
                holdler.mTv_time = (TextView) convertView.findViewById(R.id.tv_subject_note_time);
                holdler.mIv_icon = (ImageView) convertView.findViewById(R.id.iv_subject_note);
                convertView.setTag(holdler);
            }
            ViewHoler holdler = (ViewHoler) convertView.getTag();
            holdler.mTv_content.setText(mItems.get(position).getExamContent());
            // The note time is shown without a label.
            holdler.mTv_time.setText(mItems.get(position).getNoteTime());
            return convertView;
        }

        class ViewHoler {
            TextView mTv_content;
            TextView mTv_time;
            ImageView mIv_icon;
        }
    }
}

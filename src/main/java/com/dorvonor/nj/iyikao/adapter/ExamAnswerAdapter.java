/*
 * Fills an answer card grid with one cell per label in mItems. Each cell's background comes from
 * an Integer status map keyed by position: -1 gives th and any other value gives xz1. Each bind
 * logs that status and, if a listener is already set, attaches a click handler that reports the
 * cell's current layout position.
 */
package com.dorvonor.nj.iyikao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvonor.nj.iyikao.R;

import java.util.HashMap;
import java.util.List;

public class ExamAnswerAdapter extends RecyclerView.Adapter<ExamAnswerAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> mItems;
    /**
     * Status per position; every position from 0 to mItems.size() - 1 needs an entry, because the
     * value is unboxed for the -1 comparison in onBindViewHolder.
     */
    private HashMap<Integer, Integer> isanswer;


    public ExamAnswerAdapter(Context context, List<String> items,  HashMap<Integer, Integer> isanswer) {
        this.mContext = context;
        this.mItems = items;
        this.isanswer = isanswer;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_exam_answer, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.mTv_exafm_answer.setText(mItems.get(position));

        // Only the exact value -1 selects th; for example, 0, 1 or 5 all select xz1.
        holder.mTv_exafm_answer.setBackgroundResource(isanswer.get(position)==-1 ? R.mipmap.th : R.mipmap.xz1);
        Log.d("ExamAnswerAdapter", "isanswer.get(position):" + isanswer.get(position));

        // A listener set after a cell is bound reaches that cell only once it is bound again,
        // since the handler is attached here rather than when the holder is created.
        if (mClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTv_exafm_answer;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTv_exafm_answer =(TextView) itemView.findViewById(R.id.tv_exam_answer);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);


    }


    private OnItemClickListener mClickListener;//声明自定义的接口


    public void setOnItemClickListener(OnItemClickListener listener) {

        this.mClickListener = listener;

    }
}

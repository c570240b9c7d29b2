/*
 * Fills a review answer card with one numbered cell per entry of questionFlows. Each cell shows
 * its 1-based number and a background picked by whether that position's questionFlows entry
 * appears in the correct list. When the correct list is null, th is used for every cell. Clicks go
 * to an optional OnItemClickListener, which reaches only the cells bound after it is set.
 */
package com.dorvonor.nj.iyikao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvonor.nj.iyikao.R;

import java.util.List;

public class ExamAnalyseAnswerCardAdapter extends RecyclerView.Adapter<ExamAnalyseAnswerCardAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> questionFlows;
    /**
     * May be null; onBindViewHolder checks for that before the contains test, so a null list marks
     * every cell th instead of throwing.
     */
    private List<String> corrrect;

    public ExamAnalyseAnswerCardAdapter(Context context, List<String> questionFlows, List<String> correct) {
        this.mContext = context;
        this.questionFlows = questionFlows;
        this.corrrect = correct;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_exam_answer, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Labels are 1-based, so position 0 shows "1"; the empty-string concatenation turns the
        // int into text.
        holder.mTv_exam_answer.setText((position + 1) + "");
        if (corrrect==null){
            holder.mTv_exam_answer.setBackgroundResource(R.mipmap.th);
        }else if (corrrect.contains(questionFlows.get(position))) {
            holder.mTv_exam_answer.setBackgroundResource(R.mipmap.correct);
        }else {
            holder.mTv_exam_answer.setBackgroundResource(R.mipmap.wrong);
        }
        // The handler is attached during bind only when a listener already exists. It reads
        // holder.getLayoutPosition() at click time rather than the captured position, so it
        // reports where the cell is now.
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
        return questionFlows.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTv_exam_answer;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTv_exam_answer = (TextView) itemView.findViewById(R.id.tv_exam_answer);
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

/*
 * Lays out one cell per question flow, numbered from 1, and chooses each cell's background by
 * looking up the flow in the correct list first, then in the wrong list, and using the th
 * background otherwise.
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

/**
 * Answer sheet of a finished exam: one numbered cell per question, marked right, wrong or not
 * answered by whether its question flow is in the correct or the wrong list (else it is one of
 * noAnswer).
 */
public class ExamResultAnswerAdpter extends RecyclerView.Adapter<ExamResultAnswerAdpter.MyViewHolder> {
    private Context mContext;
    private List<String> correct;
    private List<String> wrong;
    private List<String> questionFlows;

    public ExamResultAnswerAdpter(Context context, List<String> correct, List<String> noAnswer,
                                  List<String> wrong, List<String> questionFlows) {
        this.mContext = context;
        this.correct = correct;
        this.wrong = wrong;
        this.questionFlows = questionFlows;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_exam_answer, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Cells follow the order of questionFlows; position 0 shows "1".
        String flow = questionFlows.get(position);
        holder.mTv_exam_answer.setText(String.valueOf(position + 1));
        // Correct is checked first, so a flow in both lists shows as right; contains is a linear
        // search, so each bind costs up to the length of each list.
        if (correct != null && correct.contains(flow)) {
            holder.mTv_exam_answer.setBackgroundResource(R.mipmap.correct);
        } else if (wrong != null && wrong.contains(flow)) {
            holder.mTv_exam_answer.setBackgroundResource(R.mipmap.wrong);
        } else {
            // Reached for a flow in neither list, or when both lists are null.
            holder.mTv_exam_answer.setBackgroundResource(R.mipmap.th);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty sheet.
        return questionFlows == null ? 0 : questionFlows.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTv_exam_answer;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTv_exam_answer = (TextView) itemView.findViewById(R.id.tv_exam_answer);
        }
    }
}

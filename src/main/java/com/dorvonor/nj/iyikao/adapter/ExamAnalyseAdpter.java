/*
 * Builds the option rows for one multiple-choice question in an answer-analysis screen, one
 * R.layout.item_exam_start row per entry of options. Every bind reads the user's answer and the
 * correct answer as strings from SPUtil under the keys "userAnswer" and "trueSolu". It then marks
 * the option by whether its option id occurs in either string. The marked rows replace the option
 * letter with an image.
 */
package com.dorvonor.nj.iyikao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.bean.QuestionInfomutiplue;
import com.dorvonor.nj.iyikao.utils.SPUtil;

import java.util.List;

/**
 * 多选题
 */

public class ExamAnalyseAdpter extends RecyclerView.Adapter<ExamAnalyseAdpter.MyViewholder> {

    /**
     * Row source, in display order; its size is the item count and each entry supplies the letter
     * and description of one row.
     */
    private List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> options;
    private Context mContext;
    private List<String> wrong;

    public ExamAnalyseAdpter(Context context, List<String> wrong, List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> option) {
        this.mContext = context;
        this.wrong=wrong;
        this.options = option;
    }

    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewholder holder = new MyViewholder(LayoutInflater.from(mContext).
                inflate(R.layout.item_exam_start, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewholder holder, final int position) {
        //获取用户的选项
        String answer = SPUtil.getString(mContext, "userAnswer");
        //获取正确答案
        String trueSolu=SPUtil.getString(mContext,"trueSolu");
        // The letter is set on every bind before the checks below, so a recycled row that had its
        // letter cleared gets it back when it lands in the unmarked branch.
        holder.mTv_exam_option.setText(options.get(position).getOptionDesc());
        holder.mTv_exam_option_left.setText(options.get(position).getOptionId());
        // Matching uses String.contains, so an id counts when it occurs anywhere in the stored
        // string. The branch order matters: a chosen option that is also correct fails the first
        // test and falls through to gou. For example, with answer "AC" and trueSolu "AB", C gets
        // cha, A and B get gou, and D keeps its letter on th.
        if (answer.contains(options.get(position).getOptionId())&& !trueSolu.contains(options.get(position).getOptionId())){//该选项包含用户的答案
            holder.mTv_exam_option_left.setBackgroundResource(R.mipmap.cha);
            holder.mTv_exam_option_left.setText("");
        }else if (trueSolu.contains(options.get(position).getOptionId())){
            holder.mTv_exam_option_left.setBackgroundResource(R.mipmap.gou);
            holder.mTv_exam_option_left.setText("");
        }else {//该选项不包含用户的答案
            holder.mTv_exam_option_left.setBackgroundResource(R.mipmap.th);
        }
    }
    @Override
    public int getItemCount() {
        return options.size();
    }


    class MyViewholder extends RecyclerView.ViewHolder {

        private final TextView mTv_exam_option;

        public MyViewholder(View itemView) {

            super(itemView);

            mTv_exam_option_left = (TextView) itemView.findViewById(R.id.tv_exam_option_left);
            mTv_exam_option=(TextView) itemView.findViewById(R.id.tv_exam_option);
        }

        private final TextView mTv_exam_option_left;
    }
}

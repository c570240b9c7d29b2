/*
 * Shows the options of one question as rows of option id and description, with every option letter
 * on the same th background. Row clicks go through a listener field that the activity may replace
 * for each question, and the adapter reports the row's layout position; the adapter keeps no
 * selection of its own.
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

import java.util.HashMap;
import java.util.List;

/**
 * Options of the current exam question (letter and text); a click on a row reports its position.
 */
public class StartExamAdapter extends RecyclerView.Adapter<StartExamAdapter.MyViewHolder> {
    private Context mContext;
    private List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> options;
    /**
     * Null until set; clicks before that are ignored.
     */
    private OnItemClickListener mClickListener;

    /**
     * isAnswer (question -> chosen option) is the activity's record; the rows only show the
     * options of one question and don't read it.
     */
    public StartExamAdapter(Context context, List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> options,
                            HashMap<Integer, Integer> isAnswer) {
        this.mContext = context;
        this.options = options;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_exam_start, parent, false));
        // read at click time: the activity sets a new listener after each question is shown
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is RecyclerView.NO_POSITION (-1) while the holder has no
                // laid-out position, so such clicks are dropped.
                if (mClickListener != null && holder.getLayoutPosition() >= 0) {
                    mClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mTv_exam_option_left.setText(options.get(position).getOptionId());
        // Set on every bind, so each row, new or recycled, shows the same th background.
        holder.mTv_exam_option_left.setBackgroundResource(R.mipmap.th);
        holder.mTv_exam_option.setText(options.get(position).getOptionDesc());
    }

    @Override
    public int getItemCount() {
        // A null option list gives no rows.
        return options == null ? 0 : options.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTv_exam_option_left;
        private final TextView mTv_exam_option;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTv_exam_option_left = (TextView) itemView.findViewById(R.id.tv_exam_option_left);
            mTv_exam_option = (TextView) itemView.findViewById(R.id.tv_exam_option);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }
}

/*
 * Builds the cards of an exam library list from DicExamSoluBean.WBean entries. Each card shows the
 * entry's name and its latest exam time, or a fixed no-record line when that time is an empty
 * string. The card background rotates through eight image resources by position. Because the click
 * handler is attached when a holder is created, setOnItemClickListener must be called before the
 * RecyclerView creates its holders.
 */
package com.dorvonor.nj.iyikao.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.bean.ExamSoluTypeListTest;

import java.util.List;

public class ExamLibraryWAdapter extends RecyclerView.Adapter<ExamLibraryWAdapter.MyViewHolder> {
    /**
     * Eight backgrounds repeated by position % 8; the modulus in onBindViewHolder has to stay
     * equal to this array's length.
     */
    private int[] pics = new int[]{R.mipmap.green, R.mipmap.yellow, R.mipmap.red, R.mipmap.blue,R.mipmap.yellow,R.mipmap.green, R.mipmap.blue,R.mipmap.red};
    private Context mContext;
    private List<ExamSoluTypeListTest.DicExamSoluBean.WBean> mItems;

    public ExamLibraryWAdapter(Context context, List<ExamSoluTypeListTest.DicExamSoluBean.WBean> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_exam_library, parent, false));
        // The listener is read once when the holder is made; a listener set afterwards never
        // reaches existing holders, since binding does not attach one.
        if(mClickListener!=null){

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read when the click happens, so the reported row
                    // follows the holder through recycling.
                    mClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.mTv_title.setText(mItems.get(position).getExamSoluName());
        // Only an exact empty string shows the no-record text; any other exam time is shown after
        // the prefix.
        holder.mTv_time.setText("".equals(mItems.get(position).getExamTime())?"最近考试时间：暂无考试记录" : "最近考试时间：" + mItems.get(position).getExamTime());
        // For example, position 11 gives 11 % 8 = 3, so the card uses pics[3], R.mipmap.blue, the
        // same as position 3.
        int length = position % 8;
        holder.mViewById.setBackgroundResource(pics[length]);

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIV_pic;
        private TextView mTv_title;
        private TextView mTv_time;
        private RelativeLayout mRl_pic;
        private final CardView mViewById;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTv_title =(TextView) itemView.findViewById(R.id.tv_exam_library_title);
            mTv_time = (TextView) itemView.findViewById(R.id.tv_exam_library_time);
            mRl_pic = (RelativeLayout) itemView.findViewById(R.id.rl_exam_library);
            mViewById = (CardView) itemView.findViewById(R.id.cv_exam_library);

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

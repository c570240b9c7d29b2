/*
 * Binds a list of specialties to grid cells, each with a name and an image that Picasso loads from
 * the item's address. Clicks go through one listener field that the screen may set after creating
 * the adapter, and the adapter reports the clicked cell's layout position.
 */
package com.dorvonor.nj.iyikao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.bean.SpecialtyList;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid of the specialties of a subject: picture and name; a click reports the position.
 */
public class ExamCatalogueAdapter extends RecyclerView.Adapter<ExamCatalogueAdapter.MyViewHolder> {
    private Context mContext;
    private List<SpecialtyList.SpecialtysBean> mItems;
    /**
     * May be null; clicks are ignored until setOnItemClickListener is called.
     */
    private OnItemClickListener mClickListener;

    public ExamCatalogueAdapter(Context context, List<SpecialtyList.SpecialtysBean> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_exam_catalogue, parent, false));
        // the listener is read at click time, since the activity sets it after setAdapter
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // The position is read at click time, so a recycled holder reports the row it
                    // shows now, not the row it was created for.
                    mClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SpecialtyList.SpecialtysBean item = mItems.get(position);
        holder.mTv_name.setText(item.getSpecialtyName());
        // With no image address, the pending load for this recycled view is cancelled and the
        // image cleared, so a previous row's picture neither stays nor arrives late.
        if (!TextUtils.isEmpty(item.getImg())) {
            Picasso.with(mContext).load(item.getImg()).into(holder.mIv_pic);
        } else {
            Picasso.with(mContext).cancelRequest(holder.mIv_pic);
            holder.mIv_pic.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells.
        return mItems == null ? 0 : mItems.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIv_pic;
        private final TextView mTv_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            mIv_pic = (ImageView) itemView.findViewById(R.id.iv_exam_catalogue);
            mTv_name = (TextView) itemView.findViewById(R.id.tv_exam_catalogue);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }
}

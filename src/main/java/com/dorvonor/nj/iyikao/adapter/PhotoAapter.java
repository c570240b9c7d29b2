/*
 * Shows the picked photo files as thumbnails, one cell per path, each loaded by Picasso from the
 * local file.
 */
package com.dorvonor.nj.iyikao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvonor.nj.iyikao.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Thumbnails of the photos picked for a feedback (local file paths).
 */
public class PhotoAapter extends RecyclerView.Adapter<PhotoAapter.PhotoViewHolder> {
    private Context mContext;
    private ArrayList<String> photoPaths;

    public PhotoAapter(Context context, ArrayList<String> photoPaths) {
        this.mContext = context;
        this.photoPaths = photoPaths;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Each image is scaled to 200 by 200 px and cropped from the centre, so large photos are
        // not loaded at full size and every cell stays square.
        Picasso.with(mContext).load(new File(photoPaths.get(position)))
                .resize(200, 200).centerCrop().into(holder.mIv_photo);
    }

    @Override
    public int getItemCount() {
        // A null list gives no cells.
        return photoPaths == null ? 0 : photoPaths.size();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIv_photo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            mIv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}

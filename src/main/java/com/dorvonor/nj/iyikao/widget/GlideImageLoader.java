/*
 * Banner image loader that loads the string form of the path with Picasso into the given view.
 */
package com.dorvonor.nj.iyikao.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banner's images (URLs) with Picasso.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A null or empty path leaves the view's current image as it is.
        if (path == null || TextUtils.isEmpty(path.toString())) {
            return;
        }
        Picasso.with(context).load(path.toString()).into(imageView);
    }
}

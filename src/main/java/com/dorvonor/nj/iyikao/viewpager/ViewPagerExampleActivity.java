/*
 * Full-screen black pager that shows one image for each entry of the "path" string list extra,
 * loading each with Picasso; tapping any image closes the activity. The adapter creates an
 * ImageView for a page in instantiateItem and removes it in destroyItem, so only the pages the
 * pager keeps are alive.
 */
package com.dorvonor.nj.iyikao.viewpager;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The question-image viewer: pages through the images the question screens hand on under "path".
 */
public class ViewPagerExampleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes an empty list, which gives a pager with no pages instead of a
        // null list in getCount.
        final List<String> paths = getIntent().getStringArrayListExtra("path") == null
                ? new ArrayList<String>() : getIntent().getStringArrayListExtra("path");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check is
                // the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ViewPagerExampleActivity.this);
                // The placeholder is shown until the image arrives.
                Picasso.with(ViewPagerExampleActivity.this).load(paths.get(position)).placeholder(R.mipmap.empty).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
    }
}

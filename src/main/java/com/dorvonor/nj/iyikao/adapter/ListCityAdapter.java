/*
 * Shows a list of cities in the order it is given, with a letter header above the first city of
 * each letter, and getIndex finds where a letter starts. Headers group correctly only if the
 * caller passes the list already sorted by letter, since getView compares each city with the one
 * before it and getIndex takes the first match in list order.
 */
package com.dorvonor.nj.iyikao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.bean.CityBean;

import java.util.List;

/**
 * Cities in the order given (sorted by letter), with the letter shown above the first city of
 * each letter.
 */
public class ListCityAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<CityBean.CityListBean> mItems;

    public ListCityAdapter(Context context, List<CityBean.CityListBean> items) {
        inflater = LayoutInflater.from(context);
        mItems = items;
    }

    /**
     * Position of the first city with the given letter, or -1 if there is none.
     */
    public int getIndex(String letter) {
        // Linear scan; TextUtils.equals treats two nulls as equal, so a null letter matches the
        // first city that has no letter.
        for (int i = 0; i < getCount(); i++) {
            if (TextUtils.equals(mItems.get(i).getCityLetter(), letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getIndex then returns -1.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public CityBean.CityListBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created with the view and stored as its tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_listview, parent, false);
            holder = new ViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String letter = mItems.get(position).getCityLetter();
        // Example: letters A, B, B, C give headers at positions 0, 1 and 3; a recycled row that is
        // not the first of its letter has its header hidden again.
        if (position == 0 || !TextUtils.equals(letter, mItems.get(position - 1).getCityLetter())) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(letter);
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        holder.name.setText(mItems.get(position).getCityName());
        return convertView;
    }

    static class ViewHolder {
        TextView letter;
        TextView name;
    }
}

package com.dorvonor.nj.iyikao.adapter;

import android.content.Context;

import com.dorvonor.nj.iyikao.bean.QuestionInfomutiplue;

import java.util.HashMap;
import java.util.List;

/**
 * Options of a practice question; shown as in the exam. (The practice screens only declare a
 * field of this type and list their options with their own adapters.)
 */
public class StartPracticeAdapter extends StartExamAdapter {

    public StartPracticeAdapter(Context context, List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> options,
                                HashMap<Integer, Integer> isAnswer) {
        // isAnswer is only passed on, and the exam adapter doesn't read it either, so practice
        // rows look like exam rows.
        super(context, options, isAnswer);
    }
}

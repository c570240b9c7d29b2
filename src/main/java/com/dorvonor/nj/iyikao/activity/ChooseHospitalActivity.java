package com.dorvonor.nj.iyikao.activity;

import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;

// PENDING: to be written by its issue (phase B)
public class ChooseHospitalActivity extends BaseChildActivity {
}

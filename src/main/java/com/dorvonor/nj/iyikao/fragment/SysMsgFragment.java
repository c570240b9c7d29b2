package com.dorvonor.nj.iyikao.fragment;

// PENDING: to be written by its issue (phase B)
public class SysMsgFragment extends BaseFragment {
}

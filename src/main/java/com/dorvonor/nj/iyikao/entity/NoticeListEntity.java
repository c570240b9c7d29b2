package com.dorvonor.nj.iyikao.entity;

/**
 * Notice entry of NoticeListData; no screen reads its fields.
 */
public class NoticeListEntity {
}

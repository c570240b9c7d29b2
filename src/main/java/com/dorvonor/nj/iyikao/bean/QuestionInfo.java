package com.dorvonor.nj.iyikao.bean;

/**
 * One practice question with its options and the right answers: the QuestionInfo reply, read by the practice
 * screens under this name.
 */
public class QuestionInfo extends QuestionInfomutiplue {
}

/*
 * Holds three distinct int codes, one each for success, in progress and failure.
 */
package com.dorvonor.nj.iyikao.location;

/**
 * 此类用于封装客户端定位功能相关状态的常量，标识客户端定位不同时刻的定位状态
 */

public class LocateState {

    public static final int SUCCESS = 0x378;//  定位成功
    public static final int LOCATING = 111;//  定位中
    public static final int FAILED = 0x29a;//  定位失败

}

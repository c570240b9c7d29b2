/*
 * Holds the app's custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.dorvonor.nj.iyikao;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.dorvonor.nj.iyikao.permission.JPUSH_MESSAGE";
  }
}

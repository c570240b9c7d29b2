/*
 * Pairs a sign-in integral value with its time. Both strings are set only through the constructor
 * and have no setters.
 */
package com.dorvonor.nj.iyikao.entity;

public class Signrecordentity {

	private String integral; //签到（积分值）
	private String dateTime;//签到时间

	public Signrecordentity(String intergral, String dateTime) {
		this.integral=intergral;
		this.dateTime=dateTime;
	}

	public String getIntegral() {

		return integral;
	}

	public String getDateTime() {
		return dateTime;
	}
}

/*
 * Holds a user's status reply: counters for sign-ins, integral, exercises and exams, a last
 * sign-in time, result id, result type and uuid. telephone, userStage and userVIPStage are typed
 * Object, so they accept any value and need a cast or toString() when read. All members are plain
 * accessors with no logic.
 */
package com.dorvonor.nj.iyikao.bean;

public class UserStatus {

    /**
     * Object-typed fields take whatever is set, null included; callers must check the runtime type
     * before use.
     */
    private Object telephone;
    private Object userStage;
    private Object userVIPStage;
    private String uuid;
    /**
     * The four counters are ints that read 0 until set and accept any value, negatives included;
     * nothing here increments them.
     */
    private int signInCount;
    private int integralCount;
    private int exerciseCount;
    private int examCount;
    /**
     * Kept as an unparsed String; nothing compares it with the current time here.
     */
    private String signLastTime;
    private String resultId;
    private String resultType;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getSignInCount() {
        return signInCount;
    }

    public void setSignInCount(int signInCount) {
        this.signInCount = signInCount;
    }

    public int getIntegralCount() {
        return integralCount;
    }

    public void setIntegralCount(int integralCount) {
        this.integralCount = integralCount;
    }

    public Object getUserStage() {
        return userStage;
    }

    public void setUserStage(Object userStage) {
        this.userStage = userStage;
    }

    public Object getUserVIPStage() {
        return userVIPStage;
    }

    public void setUserVIPStage(Object userVIPStage) {
        this.userVIPStage = userVIPStage;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public Object getTelephone() {
        return telephone;
    }

    public void setTelephone(Object telephone) {
        this.telephone = telephone;
    }

    public String getSignLastTime() {
        return signLastTime;
    }

    public void setSignLastTime(String signLastTime) {
        this.signLastTime = signLastTime;
    }

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }
}

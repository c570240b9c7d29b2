/*
 * Holds a membership reply made of a status pair, a uuid and two flags, isMember and
 * isHospitalMember, kept as Strings rather than booleans.
 */
package com.dorvonor.nj.iyikao.bean;

public class PayMemberInfo {

    /**
     * Any test of this flag compares text, so the caller must handle null, empty and unexpected
     * values. Nothing here converts it.
     */
    private String isMember;
    private String isHospitalMember;
    private String resultId;
    private String resultType;
    private String uuid;

    public String getIsMember() {
        return isMember;
    }

    public void setIsMember(String isMember) {
        this.isMember = isMember;
    }

    public String getIsHospitalMember() {
        return isHospitalMember;
    }

    public void setIsHospitalMember(String isHospitalMember) {
        this.isHospitalMember = isHospitalMember;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

/*
 * Extends BaseData with two more values, codeTime and disabled. Both are typed Object, so any
 * value can be stored, and callers must check and cast before use.
 */
package com.dorvonor.nj.iyikao.bean;

import com.dorvonor.nj.iyikao.entity.BaseData;

public class RegisterData extends BaseData {
    public Object getCodeTime() {
        return codeTime;
    }

    public void setCodeTime(Object codeTime) {
        this.codeTime = codeTime;
    }

    public Object getDisabled() {
        return disabled;
    }

    public void setDisabled(Object disabled) {
        this.disabled = disabled;
    }

    private Object codeTime;
    private Object disabled;


}

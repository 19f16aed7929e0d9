/*
 * Carries a resume code together with a UserInfoSubscribe as one result object.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

public class AppJobResult implements BaseType,Serializable {
    private String resumeCode;
    /**
     * Java serialization writes this field too, so a non-null value must itself be Serializable or
     * writing throws NotSerializableException.
     */
    private UserInfoSubscribe subscribe;

    public String getResumeCode() {
        return resumeCode;
    }

    public void setResumeCode(String resumeCode) {
        this.resumeCode = resumeCode;
    }

    public UserInfoSubscribe getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(UserInfoSubscribe subscribe) {
        this.subscribe = subscribe;
    }
}

package com.jaltarex.xinqiv2.bean.request;

/**
 * Request body for registering a user together with the user's first station: UserName and Pwd
 * plus the CreateStationBean fields (Gson also writes the superclass fields).
 */
public class RegisterBean extends CreateStationBean {

    private String UserName;
    private String Pwd;

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setPwd(String Pwd) {
        this.Pwd = Pwd;
    }
}

package com.jaltarex.xinqiv2.bean.result;

import com.jaltarex.xinqiv2.base.BaseBean;

/**
 * Login (GetToken) response. Data carries the token for later calls and the account's role.
 */
public class LoginResult implements BaseBean {

    /**
     * Status : 00000
     * Message : Operation succeeded
     * TotalCount : 0
     * Data : {"Token":"3f0c9a7e5b2d4c1a8e6f","Role":"1"}
     */

    private String Status;
    private String Message;
    private int TotalCount;
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Token : 3f0c9a7e5b2d4c1a8e6f
         * Role : 1
         */

        private String Token;
        /**
         * Role id as a string; "2" is the guest role, which may not add inverters.
         */
        private String Role;

        public String getToken() {
            return Token;
        }

        public String getRole() {
            return Role;
        }
    }
}

// Stand-in for the unified SDK: the logged-in user.
package com.talleno.sdk.common.bean;

public class UserInfo {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

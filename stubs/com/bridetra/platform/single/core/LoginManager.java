/* Replacement for the payment platform SDK's sign-in state: the login result, null until sign-in. */
package com.bridetra.platform.single.core;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private String loginResult;

    public static LoginManager getInstance() {
        return instance;
    }

    public String getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(String loginResult) {
        this.loginResult = loginResult;
    }
}

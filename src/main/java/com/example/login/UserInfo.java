/*
 * Holds an account id and user name; both are set only in the constructor and read through
 * getters, with no setters.
 */
package com.example.login;

public class UserInfo {
    private String accountId;
    private String userName;

    public UserInfo(String accountId, String userName) {
        this.accountId = accountId;
        this.userName = userName;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getUserName() {
        return userName;
    }
}

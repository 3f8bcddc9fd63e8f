/*
 * Login user data that Gson fills from backend responses, using the JSON's snake_case field names
 * directly.
 */
package com.elvalia.official.vo;

/**
 * 登录用户信息(后台返回)
 */
public class UserBean {
    private String account;
    /** 仅新建账号时返回 */
    private String password;
    private String union_uid;
    private String login_token;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Non-empty only for newly created accounts; checkCert uses it to decide whether to show the
     * save notice.
     */
    public String getPassword() {
        return password;
    }

    public String getUnion_uid() {
        return union_uid;
    }

    public void setUnion_uid(String union_uid) {
        this.union_uid = union_uid;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    @Override
    public String toString() {
        // The password is not included in this text.
        return "UserBean{account=" + account + ", union_uid=" + union_uid + ", login_token=" + login_token + "}";
    }
}

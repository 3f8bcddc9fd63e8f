/*
 * Backend init result; its flags are false until init data replaces the instance.
 */
package com.elvalia.official.vo;

/**
 * 初始化结果(后台返回)
 */
public class InitResultBean {
    public boolean faceBookOnline;
    public boolean googleOnline;
    public String login_notice;
}

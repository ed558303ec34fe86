/*
 * Describes an account as a Serializable bean holding profile, credential and counter fields, with
 * plain getters and setters. The only logic is the login-type mask: loginType is built from the
 * LOGIN_PHONE and LOGIN_WECHAT bits. addLoginType ORs a flag into the mask, while setLoginType and
 * the constructor overwrite it whole. createdAt and lastModifiedTime are plain ints, stored in
 * whatever units the caller uses, without conversion.
 */
package com.jallelor.syrino.entity;

import java.io.Serializable;

public class User implements Serializable{

    /**
     * Changing this number makes previously serialized User objects unreadable.
     */
    private static final long serialVersionUID = 536871008;

    /**
     * LOGIN_PHONE and LOGIN_WECHAT are distinct bits, so both together make loginType 3.
     */
    public static final int LOGIN_PHONE = 1;

    /**
     * Any further login type needs its own power of two, such as 4, so that ORed masks stay
     * unambiguous.
     */
    public static final int LOGIN_WECHAT = 2;


    private Long _id;

    private String phoneNumber;

    private String userName;
    /** 使用的登录类型 */
    private int  loginType;
    /**
     * password and token are stored and returned as given, with no hashing or masking in this
     * class.
     */
    private String password;
    private String token;

    /** 已发表的次数 */
    private int publishingCount;

    /** 用户注册的时间 */
    private int createdAt;

    private String avatarUrl;

    private int lastModifiedTime;
    /** 记录粉丝数量 */
    private int followerCount;
    /** 记录关注的朋友数量 */
    private int followingCount;

    private String extra;


    /**
     * Takes loginType as a whole mask, such as 3 for both flags, rather than a single flag. It
     * does not check that the mask holds only known bits.
     */
    public User(Long _id, String phoneNumber, String userName, int loginType, String password, String token, int publishingCount, int createdAt, String avatarUrl, int lastModifiedTime, int followerCount, int followingCount, String extra) {
        this._id = _id;
        this.phoneNumber = phoneNumber;
        this.userName = userName;
        this.loginType = loginType;
        this.password = password;
        this.token = token;
        this.publishingCount = publishingCount;
        this.createdAt = createdAt;
        this.avatarUrl = avatarUrl;
        this.lastModifiedTime = lastModifiedTime;
        this.followerCount = followerCount;
        this.followingCount = followingCount;
        this.extra = extra;
    }

    /**
     * Sets the type's bit and keeps the others: from 1, addLoginType(2) gives 3, and calling
     * addLoginType(1) on 3 leaves 3.
     */
    public void addLoginType(int type){

        // Passing 0 leaves the mask unchanged. No method clears a single bit, so only setLoginType
        // can remove one.
        loginType = loginType | type;

    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public int getCreatedAt() {
        return this.createdAt;
    }

    public String getExtra() {
        return this.extra;
    }

    public int getFollowerCount() {
        return this.followerCount;
    }

    public int getFollowingCount() {
        return this.followingCount;
    }

    /** 记录用户个人信息的更新时间 */

    public int getLastModifiedTime() {
        return this.lastModifiedTime;
    }

    /**
     * Test a flag with (getLoginType() & LOGIN_WECHAT) != 0 rather than ==, because a mask of 3
     * equals neither constant.
     */
    public int getLoginType() {
        return this.loginType;
    }

    public String getPassword() {
        return this.password;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public int getPublishingCount() {
        return this.publishingCount;
    }

    public String getToken() {
        return this.token;
    }

    public String getUserName() {
        return this.userName;
    }

    public Long get_id() {
        return this._id;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setLastModifiedTime(int lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    /**
     * Replaces the whole mask, unlike addLoginType: on a mask of 3, setLoginType(LOGIN_PHONE)
     * drops the LOGIN_WECHAT bit.
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPublishingCount(int publishingCount) {
        this.publishingCount = publishingCount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Leaves _id and the strings null and every int 0, so loginType starts with no flags set.
     */
    public User() {
    }


}

package com.alvevan.book.bean;

/**
 * 注册结果: the data of the register reply. Nothing in it is read; the user logs in afterwards.
 */
public class RegisterResultBean {

    public RegisterResultBean() {
    }
}

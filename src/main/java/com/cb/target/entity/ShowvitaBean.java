/*
 * Getters only, and every field is a string. sex and age need Integer.parseInt before use, and a
 * null or non-numeric value makes that throw NumberFormatException.
 */
package com.cb.target.entity;

/**
 * The data of member/getInfo. sex is "-1", "0" or "1"; sex and age are parsed as ints.
 */
public class ShowvitaBean {

    private String headportrait;
    private String name;
    private String sex;
    private String age;
    private String address;
    private String experience;
    /**
     * love and experience are free text, kept exactly as received.
     */
    private String love;

    public String getHeadportrait() {
        return headportrait;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getAddress() {
        return address;
    }

    public String getExperience() {
        return experience;
    }

    public String getLove() {
        return love;
    }
}

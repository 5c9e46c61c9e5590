package com.cb.target.entity;

/**
 * Empty request body of mypage/recommendmember: the member is known by the token header.
 */
public class InviteBean {
}

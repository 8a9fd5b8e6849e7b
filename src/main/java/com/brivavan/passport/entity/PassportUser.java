package com.brivavan.passport.entity;

/**
 * The passport account held by PPClient.userInfo. No member is read or written in this tree.
 */
public class PassportUser {
}

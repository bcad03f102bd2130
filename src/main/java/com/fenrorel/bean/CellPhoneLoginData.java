package com.fenrorel.bean;

/**
 * The payload of a phone sign-in reply; nothing reads its content.
 */
public class CellPhoneLoginData {
}

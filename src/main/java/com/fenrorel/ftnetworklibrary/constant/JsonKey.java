/*
 * Holds exact JSON field names for account requests, grouped in the nested Account interface; each
 * value is lowercase or camel case.
 */
package com.fenrorel.ftnetworklibrary.constant;

public interface JsonKey {
    interface Account{
        String EMAIL = "email";
        String PASSWORD = "password";
        String LANGUAGE = "language";
        String GUID = "guid";
        String CONFIGURATIONITEM = "configurationItem";
        String CREDENTIAL = "credential";
    }
}

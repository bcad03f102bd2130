// A stand-in for the XiaPu account library's XiaPuUserInfo.
package com.xiapu.database.entities;

/**
 * The user account that FTP2PCMD sends to the gateway as JSON when binding or unbinding it. Nothing in the
 * program fills one in, so it holds no fields.
 */
public class XiaPuUserInfo {
}

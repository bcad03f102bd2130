package com.fenrorel.ftnetworklibrary.util.mock;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * mock result token
 * 为了获取map的类型
 */

final class MockResultMapToken extends TypeToken<Map<String, MockResult>> {
}

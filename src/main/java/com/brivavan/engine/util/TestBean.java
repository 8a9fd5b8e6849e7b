package com.brivavan.engine.util;

/**
 * TestSerializableBean里嵌套的空bean，测试嵌套bean的写入与读回。
 */
public class TestBean extends SerializableBean {
}

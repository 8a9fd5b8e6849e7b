package com.brivavan.engine.util;

/**
 * 社交平台（FacebookAction）操作完成后的回调；代码里只作参数类型，没有实现者。
 */
public interface CatCallback {
}

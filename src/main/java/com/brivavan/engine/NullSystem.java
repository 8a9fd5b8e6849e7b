package com.brivavan.engine;

/**
 * 空子系统: 游戏开始时的当前子系统, 防止 NULL, 什么都不做.
 */
public class NullSystem extends BaseSystem {
}

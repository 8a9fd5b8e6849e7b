package com.brivavan.engine;

/**
 * 游戏中的子系统(地图管理、教程、封面)的基类.
 */
public abstract class BaseSystem extends SubSys {
}

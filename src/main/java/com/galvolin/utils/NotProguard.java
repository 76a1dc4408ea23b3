package com.galvolin.utils;

/**
 * 标记不被混淆的类
 */
public interface NotProguard {
}

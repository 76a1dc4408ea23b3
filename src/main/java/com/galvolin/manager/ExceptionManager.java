package com.galvolin.manager;

/**
 * 异常处理接口
 */
public interface ExceptionManager {
}

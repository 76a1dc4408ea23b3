package com.galvolin.engine.manager.impl;

import com.galvolin.manager.ExceptionManager;

/**
 * 异常处理管理员
 */
public class ExceptionManagerImpl implements ExceptionManager {
}

/*
 * Lifecycle contract for engine parts: init receives the parsed run config and release undoes it.
 */
package com.galvolin.engine.manager;

import com.galvolin.engine.GalvolinRunConfig;

/**
 * 引擎管理员，控制器在init与release时逐个调用
 */
public interface EngineManager {

	void init(GalvolinRunConfig config);

	void release();
}

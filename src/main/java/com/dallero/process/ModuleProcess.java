package com.dallero.process;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

/**
 * Binds the process manager as a singleton, like the other modules.
 */
public class ModuleProcess extends AbstractModule {
	@Override
	protected void configure() {
		// One ProcessMrg per injector, so a setSystemTmpPath call holds for every user of it.
		bind(ProcessMrg.class).in(Singleton.class);
	}
}

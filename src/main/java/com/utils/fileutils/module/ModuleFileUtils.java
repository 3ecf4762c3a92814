/*
 * Guice module binding FileMrg, MD5Mrg and FileWatchMrg as singletons, so one injector shares a
 * single instance of each; App installs it alongside its other modules.
 */
package com.utils.fileutils.module;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.utils.fileutils.ctrl.FileMrg;
import com.utils.fileutils.ctrl.MD5Mrg;
import com.utils.fileutils.watch.FileWatchMrg;

public class ModuleFileUtils extends AbstractModule {
	@Override
	protected void configure() {
		bind(FileMrg.class).in(Singleton.class);
		bind(MD5Mrg.class).in(Singleton.class);
		bind(FileWatchMrg.class).in(Singleton.class);
	}
}

/*
 * Guice module binding ParamMrg and WorldSelf as singletons for App.
 */
package tordenex;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

public class ModuleSelf extends AbstractModule {
	@Override
	protected void configure() {
		bind(ParamMrg.class).in(Singleton.class);
		bind(WorldSelf.class).in(Singleton.class);
	}
}

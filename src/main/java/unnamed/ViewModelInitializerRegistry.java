/*
 * Collects one initializer per view model class and turns them into a ViewModelProvider factory.
 * The LinkedHashMap keeps insertion order for build, and adding the same class twice throws
 * IllegalArgumentException instead of replacing the existing entry.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public final class ViewModelInitializerRegistry {
	public final Map<KClass, InitializerEntry> initializers = new LinkedHashMap();

	public final void addInitializer(KClass clazz, Function1 initializer) {
		if (initializers.containsKey(clazz)) {
			String s = "A `initializer` with the same `clazz` has already been added: " + ClassRefs.nameOf(clazz) + ".";
			throw new IllegalArgumentException(s.toString());
		}
		initializers.put(clazz, new InitializerEntry(clazz, initializer));
	}

	public final androidx.lifecycle.ViewModelProvider.Factory build() {
		return InitializerFactories.INSTANCE.create(this.initializers.values());
	}
}

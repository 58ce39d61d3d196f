package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class ViewModelInitializerRegistry {
	public final Map<ClassRef, InitializerEntry> initializers = new LinkedHashMap();

	public final void addInitializer(ClassRef clazz, Function1 initializer) {
		if (initializers.containsKey(clazz)) {
			String s = "A `initializer` with the same `clazz` has already been added: " + ClassRefs.nameOf(clazz) + ".";
			throw new IllegalArgumentException(s.toString());
		}
		initializers.put(clazz, new InitializerEntry(clazz, initializer));
	}

	public final androidx.lifecycle.A.c build() {
		return (androidx.lifecycle.A.c)InitializerFactories.INSTANCE.create(this.initializers.values());
	}
}

/*
 * Builds a ViewModelProvider.Factory from initializer entries; each create call searches them for
 * the entry whose Kotlin class maps to the asked Java class and invokes its function with the
 * extras.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.JvmClassMappingKt;

import java.util.Collection;
import java.util.List;

/** Makes the view-model factory that holds a set of initializers. */
public final class InitializerFactories {
    public static final InitializerFactories INSTANCE = new InitializerFactories();

    private InitializerFactories() {
    }

    public ViewModelProvider.Factory create(Collection<InitializerEntry> initializers) {
        // List.copyOf snapshots the entries, so later changes to the caller's collection don't
        // reach the factory; a null entry throws here.
        return new InitializerFactory(List.copyOf(initializers));
    }

    /** Makes a view model of the asked class with that class's initializer, which is given the extras. */
    public static final class InitializerFactory implements ViewModelProvider.Factory {
        public final List<InitializerEntry> initializers;

        InitializerFactory(List<InitializerEntry> initializers) {
            this.initializers = initializers;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
            for (InitializerEntry entry : initializers) {
                // Classes are compared by identity, so a subclass finds no entry; with duplicate
                // classes the first entry wins.
                if (JvmClassMappingKt.getJavaClass(entry.clazz) == modelClass) {
                    return (T) entry.initializer.invoke(extras);
                }
            }
            // A class without an entry fails here; there is no fallback construction.
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
    }
}

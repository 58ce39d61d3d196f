package unnamed;

import androidx.lifecycle.A;

import java.util.Collection;
import java.util.List;

/** Makes the view-model factory that holds a set of initializers. */
public final class InitializerFactories {
    public static final InitializerFactories INSTANCE = new InitializerFactories();

    private InitializerFactories() {
    }

    public A.c create(Collection<InitializerEntry> initializers) {
        return new InitializerFactory(List.copyOf(initializers));
    }

    public static final class InitializerFactory implements A.c {
        public final List<InitializerEntry> initializers;

        InitializerFactory(List<InitializerEntry> initializers) {
            this.initializers = initializers;
        }
    }
}

// Stand-in for lifecycle's view-model provider, under the shortened names that
// ViewModelInitializerRegistry uses: c is its factory type. No view models are made here.
package androidx.lifecycle;

public final class A {
    private A() {
    }

    public interface c {
    }
}

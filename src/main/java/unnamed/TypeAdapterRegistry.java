/*
 * Looks up type handlers by class and reports whether a class has one.
 */
package unnamed;

public interface TypeAdapterRegistry {
  TypeHandler getAdapter(Class clazz);
  boolean hasAdapter(Class clazz);
}

/*
 * Holds one shared DefaultPlatform instance, created when Platform is initialized.
 */
package unnamed;

public abstract class Platform {
   public static final Platform platform = new DefaultPlatform();
}

// Stand-in for React Native's ReactModule annotation, under the name the code uses (the host cannot
// run on this JVM): the name a native module is registered under.
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ModuleName {
    String name();
}

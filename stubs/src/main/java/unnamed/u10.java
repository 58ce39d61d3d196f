// Stand-in for React Native's DoNotStrip annotation, under the name the code uses: keeps a member
// from being stripped by the shrinker.
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface u10 {
}

// Stand-in for the vendor video SDK that PlaybackFactory builds on (not served here): its renderer types, with no rendering.
package unnamed;

public interface UserConfig {
}

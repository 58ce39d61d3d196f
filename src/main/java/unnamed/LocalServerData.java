/*
 * Immutable holder for a server state and two config objects with value semantics. equals,
 * hashCode and toString are all derived from the same three fields, in the same order.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class LocalServerData {
  public final ServerState state;
  public final ServerConfig config;
  public final ServerConfigV3 configV3;

  /**
   * Intrinsics.checkNotNullParameter throws on a null argument. As a result the final fields are
   * never null, and hashCode can call them without null checks.
   */
  public LocalServerData(ServerState state, ServerConfig config, ServerConfigV3 configV3) {
    Intrinsics.checkNotNullParameter(state, "state");
    Intrinsics.checkNotNullParameter(config, "config");
    Intrinsics.checkNotNullParameter(configV3, "configV3");
    this.state = state;
    this.config = config;
    this.configV3 = configV3;
  }

  public final ServerConfig getConfig() {
    return this.config;
  }

  public final ServerConfigV3 getConfigV3() {
    return this.configV3;
  }

  public final ServerState getState() {
    return this.state;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof LocalServerData)) {
      return false;
    }
    LocalServerData that = (LocalServerData)other;
    if (!Intrinsics.areEqual(this.state, that.state)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.config, that.config)) {
      return false;
    }
    return Intrinsics.areEqual(this.configV3, that.configV3);
  }

  @Override
  public int hashCode() {
    // Combines the field hashes as 31*(31*state + config) + configV3. For example, hashes 1, 2 and
    // 3 give 31*(31+2)+3 = 1026.
    return 31 * (31 * this.state.hashCode() + this.config.hashCode()) + this.configV3.hashCode();
  }

  @Override
  public String toString() {
    return "LocalServerData(state=" + this.state + ", config=" + this.config + ", configV3=" + this.configV3 + ")";
  }
}

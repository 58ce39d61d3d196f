// Stand-in for the monitoring agent (proprietary, not served), under the name the code uses: hears
// each configuration the agent takes (a).
package unnamed;

import java.util.Map;

public interface UF {
    void a(Map configuration);
}

package unnamed;

import android.app.Activity;

/**
 * The base of the SDK's screens: an activity that the camera's use cases are bound to.
 */
public abstract class BaseActivity extends Activity implements lN0 {
}

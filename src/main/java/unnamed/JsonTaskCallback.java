/*
 * Turns a value into a Task, possibly throwing JSONException.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import org.json.JSONException;

public interface JsonTaskCallback {
    Task then(Object value) throws JSONException;
}

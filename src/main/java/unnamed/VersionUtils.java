/*
 * Looks up an installed package's version name through the shared ContextHolder context, returning
 * an empty string when no context is available or the lookup fails.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public abstract class VersionUtils {

    public static final String TAG = "f";

    public static String getAppVersion(String packageName) {
        String version = "";
        Context context = ContextHolder.getContext();
        if (context == null) {
            return version;
        }
        // Each failure, including errors caught as Throwable, is logged under TAG and turned into
        // the empty-string result.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.d(TAG,"getVersion NameNotFoundException : " + e.getMessage());
        } catch (Exception e) {
            LogHelper.d(TAG,"getVersion: " + e.getMessage());
        } catch (Throwable throwable){
            LogHelper.d(TAG,"throwable");
        }
        return version;
    }


}

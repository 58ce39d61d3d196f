package unnamed

import android.net.Uri
import android.os.Parcelable
import android.util.Size

/** Finds remote media in a local cache. */
interface RemoteMediaResolver : Parcelable {
    fun resolveLocalUri(remoteUrl: String): Uri?
    fun getImageSize(remoteUrl: String): Size
    fun isCached(remoteUrl: String): Boolean
}

/*
 * Answers every remote media query with a fixed result: a null local URI, a -1 by -1 size, and
 * never cached.
 */
package unnamed

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Size

internal class RemoteImageResolver : RemoteMediaResolver {
  constructor()

  override fun resolveLocalUri(remoteUrl: String): Uri? = null

  override fun getImageSize(remoteUrl: String): Size = Size(-1, -1)

  override fun isCached(remoteUrl: String): Boolean = false

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = Unit

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<RemoteImageResolver> {
      // Reads nothing from the parcel, matching writeToParcel; anything written there must be read
      // back here in the same order.
      override fun createFromParcel(parcel: Parcel): RemoteImageResolver = RemoteImageResolver()

      override fun newArray(size: Int): Array<RemoteImageResolver?> = arrayOfNulls(size)
    }
  }
}

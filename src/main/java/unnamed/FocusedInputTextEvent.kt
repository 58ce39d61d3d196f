/*
 * Reports a focused input's current text as the event topFocusedInputTextChanged, with a payload
 * whose only key is "text", for a given surface and view tag.
 */
package unnamed

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

internal class FocusedInputTextEvent(surfaceId: Int, viewTag: Int, private val text: String) :
  SurfaceEvent(surfaceId, viewTag) {

  override fun getEventName(): String = "topFocusedInputTextChanged"

  override fun getEventData(): WritableMap = Arguments.createMap().apply {
    putString("text", text)
  }

  override fun getCoalescingKey(): Short = 0

  companion object
}

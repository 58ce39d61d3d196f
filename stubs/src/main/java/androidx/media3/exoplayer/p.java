// Stand-in for media3's renderer type (media3 is not served here), under the shortened name that
// RenderersFactory imports. A renderer is the player's; nothing here renders.
package androidx.media3.exoplayer;

public interface p {
}

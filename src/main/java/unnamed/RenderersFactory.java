/*
 * Contract for creating a player's renderers, each wired to the given handler and the video,
 * audio, text and metadata listeners.
 */
package unnamed;

import android.os.Handler;

import androidx.media3.exoplayer.Renderer;

public interface RenderersFactory {

	Renderer[] createRenderers(
		Handler eventHandler,
		VideoRendererListener videoRendererEventListener,
		AudioRendererListener audioRendererEventListener,
		TextRendererOutput textRendererOutput,
		MetadataRendererOutput metadataRendererOutput);

}

package unnamed;

import android.os.Handler;

import androidx.media3.exoplayer.p;

public interface RenderersFactory {

	p[] createRenderers(
		Handler eventHandler,
		VideoRendererListener videoRendererEventListener,
		AudioRendererListener audioRendererEventListener,
		TextRendererOutput textRendererOutput,
		MetadataRendererOutput metadataRenderererOutput);

}

package unnamed;

/** Receives the text renderer's cues. */
public interface TextRendererOutput {
}

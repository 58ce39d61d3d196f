package unnamed;

/** Receives the metadata renderer's metadata. */
public interface MetadataRendererOutput {
}

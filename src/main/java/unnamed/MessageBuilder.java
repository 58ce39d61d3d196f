package unnamed;

/** A message builder, as far as AbstractMessageMerger uses it. */
public interface MessageBuilder {
    MessageBuilder mergeFrom(MessageLiteBase other);

    MessageLiteBase getDefaultInstanceForType();
}

package unnamed;

public abstract class AbstractMessageMerger implements MessageBuilder {

    @Override
    public final MessageBuilder mergeFrom(MessageLiteBase other) {
        if (!getDefaultInstanceForType().getClass().isInstance(other)) {
            throw new IllegalArgumentException(
                    "mergeFrom(MessageLite) can only merge messages of the same type.");
        }
        return mergeFromMessage((GeneratedMessageBase) other);
    }

    public abstract AbstractMessageMerger mergeFromBytes(byte[] data, int off, int len,
        ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException;

    public abstract AbstractMessageMerger mergeFromMessage(GeneratedMessageBase other);
}

/*
 * Builder base whose mergeFrom accepts only messages of the default instance's class and hands
 * them, cast to GeneratedMessageBase, to the subclass's mergeFromMessage.
 */
package unnamed;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

public abstract class AbstractMessageMerger implements MessageBuilder {

    @Override
    public final MessageBuilder mergeFrom(MessageLiteBase other) {
        // isInstance is false for null, so a null message also gets IllegalArgumentException,
        // while subclasses of the default instance's class pass.
        if (!getDefaultInstanceForType().getClass().isInstance(other)) {
            throw new IllegalArgumentException(
                    "mergeFrom(MessageLite) can only merge messages of the same type.");
        }
        return mergeFromMessage((GeneratedMessageBase) other);
    }

    public abstract AbstractMessageMerger mergeFromBytes(byte[] data, int off, int len,
        ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException;

    public abstract AbstractMessageMerger mergeFromMessage(GeneratedMessageBase other);
}

package unnamed;

import com.google.protobuf.ProtoSyntax;

/** What a message schema is built from. */
public interface MessageInfo {
    boolean isMessageSetWireFormat();

    MessageSchema getSchema();

    ProtoSyntax getSyntax();
}

/*
 * Holds a message schema with its encoded info string and object table, and decodes the leading
 * flags from the info string once, in the constructor. Flag bit 0 selects PROTO2 over PROTO3, and
 * bit 1 marks message-set wire format.
 */
package unnamed;

import com.google.protobuf.ProtoSyntax;

public final class ProtoMessageInfo implements MessageInfo {
    public final MessageSchema schema;
    public final int flags;
    public final String encodedInfo;
    public final Object[] objects;

    public ProtoMessageInfo(MessageSchema schema, String encodedInfo, Object[] objects) {
        this.schema = schema;
        this.encodedInfo = encodedInfo;
        this.objects = objects;

        // flags are stored as a varint of 13-bit chars at the start of the info string
        int position = 0;
        // Chars below 0xD800 end the number, and each char at or above it adds its low 13 bits,
        // lowest group first. Example: 0xD801 then 0x0002 gives 1 | (2 << 13) = 16385. An empty
        // string throws StringIndexOutOfBoundsException.
        int next = encodedInfo.charAt(position++);
        if (next < 0xD800) {
            this.flags = next;
        } else {
            int result = next & 0x1FFF;
            int shift = 13;
            while ((next = encodedInfo.charAt(position++)) >= 0xD800) {
                result |= (next & 0x1FFF) << shift;
                shift += 13;
            }
            this.flags = result | (next << shift);
        }
    }

    @Override
    public boolean isMessageSetWireFormat() {
        return (flags & 2) == 2;
    }

    @Override
    public MessageSchema getSchema() {
        return schema;
    }

    @Override
    public ProtoSyntax getSyntax() {
        return (flags & 1) == 1
                ? ProtoSyntax.PROTO2
                : ProtoSyntax.PROTO3;
    }

    public Object[] getObjects() {
        return objects;
    }

    public String getEncodedInfo() {
        return encodedInfo;
    }
}

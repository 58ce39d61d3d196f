/*
 * Firebase object encoder for a detector event. It exposes a shared INSTANCE and four field
 * descriptors, built once when the class loads, that map errorCode, isColdCall, imageInfo and
 * detectorOptions to protobuf tags 1 through 4 for use with an encoding context.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

public final class DetectorEventEncoder implements ObjectEncoder {
    /**
     * Single shared encoder, so callers reuse one object instead of constructing their own.
     */
    public static final DetectorEventEncoder INSTANCE = new DetectorEventEncoder();
    public static final FieldDescriptor errorCodeDescriptor;
    public static final FieldDescriptor isColdCallDescriptor;
    public static final FieldDescriptor imageInfoDescriptor;
    public static final FieldDescriptor detectorOptionsDescriptor;

    static {
        // Each descriptor pairs a field name with its protobuf tag number. Renumbering a tag
        // changes the wire layout that readers of the encoded event expect, so tags 1 to 4 must
        // stay fixed to their names.
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        AtProtobuf errorCodeTag = new AtProtobuf();
        errorCodeTag.tag(1);
        errorCodeDescriptor = errorCodeBuilder.withProperty(errorCodeTag.build()).build();
        FieldDescriptor.Builder isColdCallBuilder = FieldDescriptor.builder("isColdCall");
        AtProtobuf isColdCallTag = new AtProtobuf();
        isColdCallTag.tag(2);
        isColdCallDescriptor = isColdCallBuilder.withProperty(isColdCallTag.build()).build();
        FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
        AtProtobuf imageInfoTag = new AtProtobuf();
        imageInfoTag.tag(3);
        imageInfoDescriptor = imageInfoBuilder.withProperty(imageInfoTag.build()).build();
        FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
        AtProtobuf detectorOptionsTag = new AtProtobuf();
        detectorOptionsTag.tag(4);
        detectorOptionsDescriptor = detectorOptionsBuilder.withProperty(detectorOptionsTag.build()).build();
    }

    @Override
    public final void encode(Object value, Object contextObject) {
        ValueChecks.check(value);
        ObjectEncoderContext context = (ObjectEncoderContext) contextObject;
        throw null;
    }
}

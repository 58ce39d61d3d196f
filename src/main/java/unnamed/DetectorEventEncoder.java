package unnamed;

/**
 * Stateless singleton. Each descriptor pairs a field name with tag 1 to 4. The tags must stay
 * distinct so each field can be told apart.
 */
public final class DetectorEventEncoder implements ValueEncoder {
    public static final DetectorEventEncoder INSTANCE = new DetectorEventEncoder();
    public static final FieldSpec errorCodeDescriptor;
    public static final FieldSpec isColdCallDescriptor;
    public static final FieldSpec imageInfoDescriptor;
    public static final FieldSpec detectorOptionsDescriptor;

    static {
        FieldSpec.Builder errorCodeBuilder = FieldSpec.builder("errorCode");
        TagBuilder errorCodeTag = new TagBuilder();
        errorCodeTag.tag(1);
        errorCodeDescriptor = errorCodeBuilder.withProperty(errorCodeTag.build()).build();
        FieldSpec.Builder isColdCallBuilder = FieldSpec.builder("isColdCall");
        TagBuilder isColdCallTag = new TagBuilder();
        isColdCallTag.tag(2);
        isColdCallDescriptor = isColdCallBuilder.withProperty(isColdCallTag.build()).build();
        FieldSpec.Builder imageInfoBuilder = FieldSpec.builder("imageInfo");
        TagBuilder imageInfoTag = new TagBuilder();
        imageInfoTag.tag(3);
        imageInfoDescriptor = imageInfoBuilder.withProperty(imageInfoTag.build()).build();
        FieldSpec.Builder detectorOptionsBuilder = FieldSpec.builder("detectorOptions");
        TagBuilder detectorOptionsTag = new TagBuilder();
        detectorOptionsTag.tag(4);
        detectorOptionsDescriptor = detectorOptionsBuilder.withProperty(detectorOptionsTag.build()).build();
    }

    @Override
    public final void encode(Object value, Object contextObject) {
        // The value is checked before the cast. A contextObject that is not an EncoderContext
        // fails with ClassCastException.
        ValueChecks.check(value);
        EncoderContext context = (EncoderContext) contextObject;
        throw null;
    }
}

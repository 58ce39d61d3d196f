package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.spongycastle.asn1.ASN1Encodable;

/**
 * A stream that ASN.1 objects are written to; the sequence and set views are where nested content
 * goes.
 */
public abstract class Asn1Writer extends FilterOutputStream {
    protected Asn1Writer(OutputStream os) {
        super(os);
    }

    public abstract Asn1Writer asSequenceStream();

    public abstract Asn1Writer asSetStream();

    public abstract void writeObject(ASN1Encodable obj) throws IOException;
}

/*
 * Writes ASN.1 objects into the wrapped stream in DER encoding. The sequence and set streams are
 * this same writer, so nested content goes straight into the one stream, and a null object raises
 * IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1Encoding;

public class DerOutputStreamWriter
	extends Asn1Writer
{
	public DerOutputStreamWriter(
		OutputStream	os)
	{
		super(os);
	}

	@Override
	public Asn1Writer asSequenceStream()
	{
		return this;
	}

	@Override
	public Asn1Writer asSetStream()
	{
		return this;
	}

	@Override
	public void writeObject(
		ASN1Encodable	obj)
		throws IOException
	{
		if (obj == null)
		{
			throw new IOException("null object detected");
		}

		write(obj.toASN1Primitive().getEncoded(ASN1Encoding.DER));
	}
}

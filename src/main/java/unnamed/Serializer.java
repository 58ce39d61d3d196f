/*
 * Converts objects to text, either returned as a String or written to a Writer.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

public interface Serializer {
  String stringify(Object obj);
  void write(Object obj, Writer writer) throws IOException;
}

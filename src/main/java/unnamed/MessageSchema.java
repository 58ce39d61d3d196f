package unnamed;

/** The schema that reads and writes a message type. */
public interface MessageSchema {
}

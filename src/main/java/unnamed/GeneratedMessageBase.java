package unnamed;

/** The base of generated protocol messages. */
public abstract class GeneratedMessageBase implements MessageLiteBase {
}

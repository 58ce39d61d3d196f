package unnamed;

/** Describes the primitive arrays of one type that an array pool keeps. */
public interface ArrayPoolAdapter {
    String getTag();

    int getArrayLength(Object array);

    Object newArray(int length);

    int getElementSizeInBytes();
}

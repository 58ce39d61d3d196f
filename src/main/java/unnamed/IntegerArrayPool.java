/*
 * Supplies int arrays and their sizes to an array pool, where each element counts as 4 bytes;
 * getArrayLength throws ClassCastException for anything other than int[].
 */
package unnamed;

public final class IntegerArrayPool
implements ArrayPoolAdapter {
    public final int arrayLength(int[] array) {
        return array.length;
    }

    @Override
    public final String getTag() {
        return "IntegerArrayPool";
    }

    @Override
    public final int getElementSizeInBytes() {
        return 4;
    }

    @Override
    public final int getArrayLength(Object object) {
        return this.arrayLength((int[])object);
    }

    @Override
    public final int[] newArray(int n) {
        return new int[n];
    }
}

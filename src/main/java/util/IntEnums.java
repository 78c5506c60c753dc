package util;

/** An int-coded enum: its values are 1..n, and 0 stands for null. */
public final class IntEnums {

    private IntEnums() {
    }

    public static int[] values(final int n) {
        final int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(final int value) {
        // For example, value 3 gives index 2, and 0, which stands for null, gives -1.
        return value - 1;
    }
}

/* Stand-in for androidx credentials' HiddenActivity (not served here): the static field that the success listener reads. */
package androidx.credentials.playservices;

public final class HiddenActivity {
    public static Object h;
}

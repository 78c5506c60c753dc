/* Stand-in for a fragment class of androidx fragment (not served here): the field that task kind 18 reads. */
package androidx.fragment.app;

public class f_2 {
    public g_2 b;
}

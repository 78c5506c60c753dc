/* Stand-in for a fragment state class of androidx fragment (not served here). */
package androidx.fragment.app;

public class g_2 {
}

/* Stand-in for androidx fragment's activity class (not served here): an Activity. */
package androidx.fragment.app;

public class z_2 extends android.app.Activity {
}

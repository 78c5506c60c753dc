/*
 * Single-method predicate on a possibly null View; BridgeCallbackTest checks it against lists of
 * classes.
 */
package filter

import android.view.View

fun interface ViewFilter {
    fun matchesClassFilter(view: View?): Boolean
}

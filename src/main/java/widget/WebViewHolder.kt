/*
 * Holds the View that ClipboardHelper.insert offers content to.
 */
package widget

import android.view.View

class WebViewHolder(val view: View)

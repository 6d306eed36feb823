// Stand-in for androidx.webkit (an AAR), handed on to android-all's WebViewClient.
package androidx.webkit

import android.webkit.WebViewClient

/**
 * Adds nothing here; androidx's class adds compat callbacks for errors and safe browsing.
 */
open class WebViewClientCompat : WebViewClient()

// Stand-in for the ads SDK's request builder (the ads SDK can't be had here).
package support

import android.os.Bundle

class RequestBuilder(@JvmField val kind: Int) {
    @JvmField val extras = Bundle()

    fun addExtras(extras: Bundle) {
        this.extras.putAll(extras)
    }
}

// Stand-ins for androidx.core's window insets builders (an AAR), handed on to android-all.
package compat

import android.view.WindowInsets

/** Before API 29 there is no insets builder: no insets are made. */
open class InsetsBuilderLegacy {
    open fun build(): WindowInsets? = null
}

open class InsetsBuilder29 : InsetsBuilderLegacy() {
    override fun build(): WindowInsets? = WindowInsets.Builder().build()
}

class InsetsBuilder30 : InsetsBuilder29()

// Stand-ins for the AppCompat pieces that come as AARs, handed on to android-all.
package ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface

open class AppCompatActivity : Activity()

class AlertParams(@JvmField val context: Context) {
    @JvmField var title: CharSequence? = null
    @JvmField var message: CharSequence? = null
    @JvmField var positiveButtonText: CharSequence? = null
    @JvmField var positiveButtonListener: DialogInterface.OnClickListener? = null
}

// Stand-ins for the AppCompat pieces that come as AARs, handed on to android-all.
package ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

open class AppCompatActivity : Activity()

class AlertParams(@JvmField val context: Context) {
    @JvmField var title: CharSequence? = null
    @JvmField var message: CharSequence? = null
    @JvmField var positiveButtonText: CharSequence? = null
    @JvmField var positiveButtonListener: DialogInterface.OnClickListener? = null
}

/** Alert dialog builder: params holds the parameters, create() builds the dialog. */
class AlertDialogBuilder(context: Context) {
    @JvmField val params = AlertParams(context)

    fun create(): AlertDialog = AlertDialog.Builder(params.context)
        .setTitle(params.title)
        .setMessage(params.message)
        .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
        .create()
}

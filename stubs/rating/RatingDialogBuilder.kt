// Stand-in for a rating dialog library (an AAR), built on android-all's AlertDialog and RatingBar.
package rating

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.RatingBar

class RatingDialogBuilder(private val activity: Activity) {
    var minStars = 1
    var maxStars = 5
    var icon: Drawable? = null
    var cancelable = true
    var accentColor = 0
    var title: CharSequence? = null
    var message: CharSequence? = null

    /** A rating of at least minStars opens the app's store page; any rating closes the dialog. */
    fun show(): AlertDialog {
        val bar = RatingBar(activity).apply {
            numStars = maxStars
            stepSize = 1f
            if (accentColor != 0) progressTintList = ColorStateList.valueOf(activity.getColor(accentColor))
        }
        val dialog = AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(message)
            .setCancelable(cancelable).setView(bar).create()
        bar.setOnRatingBarChangeListener { _, rating, _ ->
            if (rating >= minStars) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
            }
            dialog.dismiss()
        }
        dialog.show()
        return dialog
    }
}

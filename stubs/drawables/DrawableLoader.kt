// Stand-in for AppCompat's drawable loading (an AAR), handed on to android-all.
package drawables

import android.content.Context
import android.graphics.drawable.Drawable

object DrawableLoader {
    @JvmStatic
    fun load(context: Context, id: Int): Drawable? = context.getDrawable(id)
}

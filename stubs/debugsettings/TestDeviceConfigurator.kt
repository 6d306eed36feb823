// Stand-in for the consent SDK's debug settings (the consent SDK can't be had here).
package debugsettings

import android.content.Context

class TestDeviceConfigurator(val context: Context) {
    var debugGeography = 0
    val testDeviceHashedIds: MutableList<String> = ArrayList()

    fun build() = this
}

// Stand-in for the ads SDK's entry point (the ads SDK can't be had here).
package adsinit

import android.content.Context

class MobileAds private constructor() {
    fun interface InitListener {
        fun onInitialized()
    }

    fun initialize(context: Context, listener: InitListener) {
        // Calls back at once here; the real SDK calls back after asynchronous initialization.
        listener.onInitialized()
    }

    companion object {
        private val instance = MobileAds()

        @JvmStatic
        fun getInstance() = instance
    }
}

// Stand-in for the ads SDK's full-screen content callback (the ads SDK can't be had here).
package display

import adtypes.AdFailure

abstract class FullScreenCallback {
    abstract fun onShowed()

    abstract fun onDismissed()

    abstract fun onFailedToShow(error: AdFailure)
}

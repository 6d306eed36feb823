// Stand-in for the ads SDK's load callback (the ads SDK can't be had here).
package callbacks

import adtypes.LoadFailure

abstract class LoadCallback {
    abstract fun onLoaded(ad: Any)

    abstract fun onFailedToLoad(error: LoadFailure)
}

// Stand-in for the ads SDK's request and error types (the ads SDK can't be had here).
package adtypes

import client.RequestData
import support.RequestBuilder

class LoadRequest(builder: RequestBuilder) {
    @JvmField val data = RequestData(builder.extras)
}

/**
 * Holds a message only here; the SDK's errors also carry a code and a domain.
 */
class LoadFailure(@JvmField val message: String)

class AdFailure(@JvmField val message: String)

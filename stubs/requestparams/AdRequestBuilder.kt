// Stand-in for the consent SDK's request parameters (the consent SDK can't be had here).
package requestparams

class AdRequestBuilder(val base: AdRequestBuilder? = null)

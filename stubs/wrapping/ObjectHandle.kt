// Stand-in for the ads SDK's object wrapper (the ads SDK can't be had here).
package wrapping

class ObjectHandle(@JvmField val value: Any?)

// Stand-in for androidx.window's decorator registry (an AAR): no decorator is set, so values pass as they are.
package registry

object Registry {
    val decorator = Decorator()

    class Decorator {
        fun <T> decorate(value: T): T = value
    }
}

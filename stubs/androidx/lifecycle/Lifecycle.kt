// Stand-ins for androidx.lifecycle's view model internals (AARs that Maven can't put on a class path).
package androidx.lifecycle

import viewmodel.ModelExtras

/** A view model store owner. */
interface p0_2 {
    fun e(): o0_2
}

/** An owner that supplies its own creation extras. */
interface h_2 {
    fun a(): ModelExtras
}

/** The saved state handles view model. */
class k0_2

/** A view model store: key to model. */
class o0_2 {
    private val models = HashMap<String, Any>()

    operator fun get(key: String): Any? = models[key]

    fun put(key: String, model: Any) {
        models[key] = model
    }
}

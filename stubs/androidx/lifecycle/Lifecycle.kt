// Stand-ins for androidx.lifecycle's view model internals (AARs that Maven can't put on a class path).
package androidx.lifecycle

import viewmodel.ModelExtras

interface ViewModelStoreOwner {
    val viewModelStore: ViewModelStore
}

/** An owner that supplies its own creation extras. */
interface HasDefaultViewModelProviderFactory {
    val defaultViewModelCreationExtras: ModelExtras
}

class SavedStateHandlesVM

/** Key to model. */
class ViewModelStore {
    private val models = HashMap<String, Any>()

    operator fun get(key: String): Any? = models[key]

    /**
     * Replaces the old model silently here; androidx's store clears the view model it replaces.
     */
    fun put(key: String, model: Any) {
        models[key] = model
    }
}

// Stand-in for androidx.lifecycle's view model provider (an AAR that Maven can't put on a class path).
package androidx.lifecycle

import viewmodel.InitializerFactory
import viewmodel.ModelExtras

class ViewModelProvider(private val store: ViewModelStore, private val factory: InitializerFactory, private val extras: ModelExtras) {
    /** The store's model under key, made by the factory and kept there on first use. */
    fun <T : Any> get(modelClass: Class<T>, key: String): T {
        @Suppress("UNCHECKED_CAST")
        return (store[key] ?: factory.create(modelClass, extras).also { store.put(key, it) }) as T
    }
}

package app.state

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandlesVM
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import viewmodel.ExtrasDefaults
import viewmodel.InitializerFactory
import viewmodel.ModelExtras
import viewmodel.ModelInitializer

/**
 * Zero-argument function whose result depends on [kind]: kind 3 resolves the saved state
 * handles view model of the captured store owner, any other kind but 0 returns [captured].
 */
class SavedStateHandlesFactory(
    @JvmField val kind: Int,
    @JvmField val captured: Any?,
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        val kind = this.kind
        val captured = this.captured
        return when (kind) {
            0 -> when (kind) {
                0 -> {
                    (captured as StateHolder).javaClass
                    throw NullPointerException()
                }
                else -> {
                    @Suppress("UNCHECKED_CAST")
                    (captured as (Any?) -> Any?)(StateEvents.DEFAULT)
                    Unit
                }
            }
            3 -> {
                // For kind 3 the captured value must be a ViewModelStoreOwner; anything else fails
                // here with ClassCastException.
                val owner = captured as ViewModelStoreOwner
                // The factory gets a single initializer, registered for SavedStateHandlesVM only.
                val factory = InitializerFactory(ModelInitializer(SavedStateHandlesVM::class.java))
                val store: ViewModelStore = owner.viewModelStore
                // Owners that are also HasDefaultViewModelProviderFactory supply their own extras;
                // all other owners get ExtrasDefaults.EMPTY.
                val extras: ModelExtras =
                    if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else ExtrasDefaults.EMPTY
                // The lookup uses a fixed key string, so every call asks this owner's store for
                // the same entry.
                ViewModelProvider(store, factory, extras)
                    .get(SavedStateHandlesVM::class.java, "androidx.lifecycle.internal.SavedStateHandlesVM")
            }
            else -> captured
        }
    }
}

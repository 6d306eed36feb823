package app.state

import androidx.activity.result.d_2
import androidx.lifecycle.h_2
import androidx.lifecycle.k0_2
import androidx.lifecycle.o0_2
import androidx.lifecycle.p0_2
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
                // For kind 3 the captured value must be a p0_2; anything else fails here with
                // ClassCastException.
                val owner = captured as p0_2
                val initializers = ArrayList<ModelInitializer>()
                // The factory gets a single initializer, registered for k0_2 only.
                initializers.add(ModelInitializer(k0_2::class.java))
                val initializerArray = initializers.toTypedArray()
                val factory = InitializerFactory(*initializerArray)
                val store: o0_2 = owner.e()
                // Owners that are also h_2 supply their own extras; all other owners get
                // ExtrasDefaults.EMPTY.
                val extras: ModelExtras = if (owner is h_2) owner.a() else ExtrasDefaults.EMPTY
                // The lookup uses a fixed key string, so every call asks this owner's store for
                // the same entry.
                d_2(store, factory, extras)
                    .i(k0_2::class.java, "androidx.lifecycle.internal.SavedStateHandlesVM") as k0_2
            }
            else -> captured
        }
    }
}

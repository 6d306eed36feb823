// Stand-ins for androidx.lifecycle's view model factory pieces (AARs that Maven can't put on a class path).
package viewmodel

open class ModelExtras

object ExtrasDefaults {
    @JvmField val EMPTY = ModelExtras()
}

class ModelInitializer(val modelClass: Class<*>)

/** Makes the model whose class has an initializer, by its no-argument constructor; refuses others. */
class InitializerFactory(vararg val initializers: ModelInitializer) {
    fun <T : Any> create(modelClass: Class<T>, extras: ModelExtras): T {
        require(initializers.any { it.modelClass == modelClass }) { "No initializer set for given class ${modelClass.name}" }
        return modelClass.getDeclaredConstructor().newInstance()
    }
}

package app.state

/** What SavedStateHandlesFactory's kind 0 expects as its captured value. */
interface StateHolder

/** Events handed to a captured listener; DEFAULT is the one SavedStateHandlesFactory sends. */
enum class StateEvents { DEFAULT }

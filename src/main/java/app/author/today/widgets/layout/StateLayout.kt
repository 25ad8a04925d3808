/*
 * The contract a state-switching layout exposes: its current state and optional colors for its
 * loading view.
 */
package app.author.today.widgets.layout

interface StateLayout {
    val currentState: State
    var loadingColors: LoadingColors?

    data class LoadingColors(
            val bookColor: Int,
            val bookBackgroundColor: Int
    )

    /**
     * A sealed class with singleton objects, so state checks use is and when expressions over it
     * can be exhaustive.
     */
    sealed class State {
        object Error : State()
        object Loading : State()
        object Content : State()
    }
}

// Stand-in for br.com.simplepass:loading-button-android (br.com.simplepass.loadingbutton.presentation.State),
// which no registry serves.
package br.com.simplepass.loadingbutton.presentation

enum class State {
    BEFORE_DRAW,
    IDLE,
    MORPHING,
    PROGRESS,
    DONE,
    STOPPED,
    MORPHING_REVERT,
    WAITING_PROGRESS,
    WAITING_DONE,
    WAITING_TO_STOP
}

// Stand-in for com.github.rhanza:ConstraintExpandableLayout (ru.rhanza.constraintexpandablelayout.State),
// which no registry serves.
package ru.rhanza.constraintexpandablelayout

enum class State {
    Collapsed, Collapsing, Expanded, Expanding, Statical
}

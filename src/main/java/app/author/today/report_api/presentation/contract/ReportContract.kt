/*
 * Defines the Moxy MVP contract for the report dialog: the commands a presenter can issue to the
 * view, the input events the presenter handles, and the states the view renders. The presenter is
 * started with a report type, an entity id and an optional url. It then receives category,
 * comment, submit and cancel events and pushes ReportState values to the view.
 */
package app.author.today.report_api.presentation.contract

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.navigation_api.common.entity.report.ReportType
import app.author.today.report_api.domain.entity.Cause
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

abstract class ReportContract {

    /**
     * This interface-level strategy applies only to onState. The other three methods override it
     * with OneExecutionStateStrategy, so messages and dismissal run once and are not replayed when
     * a view reattaches.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {

        fun onState(state: ReportState)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMessage(
            message: String,
            isError: Boolean
        )

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun dismiss()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMessageInParent(
            message: String,
            isError: Boolean
        )
    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun start(
            reportType: ReportType,
            idEntity: Int,
            url: String?
        )

        abstract fun onCancel()
        abstract fun onSubmit()
        abstract fun onCategorySelected(id: Int)
        abstract fun onCommentChanged(comment: String)
    }

    /**
     * The state set is closed: loading, an error with its message, or content with the cause list,
     * the selected category id and the current comment.
     */
    sealed class ReportState {
        object OnLoading : ReportState()
        class OnError(val errorMessage: String) : ReportState()
        class OnContent(
            val categories: List<Cause>,
            val selectedCategory: Int,
            val comment: String
        ) : ReportState()
    }
}

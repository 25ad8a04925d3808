/*
 * Shows a dialog where the user reports an entity by picking a cause from radio buttons and
 * writing a comment, and hands both to a Moxy presenter taken from Koin. The fragment reads a
 * parcelled Screen from its arguments, sets the title from the report type and starts the
 * presenter. The presenter answers through onState with loading, content or error. Content builds
 * the buttons once per view, checks the selected category and copies the comment into the field
 * unless the user is typing in it. Changes to the checked button and focused typing flow back to
 * the presenter, and the submit button checks the comment length before pushing both values and
 * calling onSubmit.
 */
package app.author.today.report_impl.presentation.view

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import app.author.today.core.base_components.BaseActivity
import app.author.today.core.base_components.mvp.MvpBaseDialogFragment
import app.author.today.core.extensions.getColorFromAttr
import app.author.today.core.extensions.getKoin
import app.author.today.core.extensions.setMarginsDp
import app.author.today.core.extensions.setTintFromAttr
import app.author.today.navigation_api.common.entity.report.ReportType
import app.author.today.report_api.presentation.contract.ReportContract
import app.author.today.report_api.presentation.screen.ReportScreen
import app.author.today.report_impl.R
import app.author.today.report_impl.databinding.FragmentScreenReportBinding
import app.author.today.widgets.layout.ErrorState

import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.snackbar.Snackbar

import moxy.ktx.moxyPresenter

import kotlinx.parcelize.Parcelize

import org.koin.android.ext.android.inject

class ReportDialogFragment :
    MvpBaseDialogFragment(),
    ReportContract.View {

    /**
     * Holds the report type, entity id and optional url; it is read back from the arguments under
     * its class name as the key, both at start and on retry.
     */
    @Parcelize
    class Screen(
        val reportType: ReportType,
        val reportId: Int,
        val url: String?
    ) : ReportScreen(reportType, reportId, url)

    override val screenName: String = "report"
    override val screenKey: String = "report"

    override val humanReadableScreenName: String by lazy { getString(R.string.a) }

    /**
     * moxyPresenter lets Moxy own the presenter's lifetime, while Koin supplies the instance.
     */
    private val presenter by moxyPresenter { getKoin().get<ReportContract.Presenter>() }

    /**
     * Stops repeated OnContent states from adding duplicate buttons; onDestroyView resets it
     * because a new view starts with an empty group.
     */
    private var radioButtonsAdded: Boolean = false
    /**
     * After the first content display this switches showContent from a fade to a plain show, and
     * it also gates the comment watcher; onDestroyView does not reset it.
     */
    private var stateShown: Boolean = false

    /**
     * The root binding inflates the layout with the fragment's layoutInflater; reportBinding is
     * the nested binding inside it.
     */
    private val fragmentBinding by viewBinding { _: ReportDialogFragment -> FragmentScreenReportBinding.inflate(layoutInflater) }
    private val reportBinding by viewBinding { _: ReportDialogFragment -> fragmentBinding.reportBinding }

    /**
     * Mirrors the buttons added to optionGroup so checkCause can find one by its tag.
     */
    private var causeButtons = mutableListOf<RadioButton>()

    private val errorStateFactory: ErrorState.Factory by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.a)
    }

    override fun showMessageInParent(message: String, isError: Boolean) {
        (activity as? BaseActivity)?.messageManager?.showInfoMessage(
            message = message,
            isError = isError
        )
    }

    override fun showMessage(message: String, isError: Boolean) {
        Snackbar.make(fragmentBinding.root, message, Snackbar.LENGTH_LONG).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = fragmentBinding.root

    /**
     * Clearing the list and flag makes the next view rebuild its buttons instead of pointing at
     * the destroyed ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        causeButtons = mutableListOf()
        radioButtonsAdded = false
    }

    override fun onResume() {
        super.onResume()
        presenter.onCancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading is shown before the presenter starts so the state layout is never blank.
        onState(ReportContract.ReportState.OnLoading)
        // requireNotNull throws IllegalStateException with this message if the argument is
        // missing.
        val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }
        setTitleForType(screen.reportType)
        presenter.start(screen.reportType, screen.reportId, screen.url)
        setupListeners()
    }

    /**
     * States other than these three are ignored.
     */
    override fun onState(state: ReportContract.ReportState) {
        when (state) {
            ReportContract.ReportState.OnLoading -> showLoading()
            is ReportContract.ReportState.OnContent -> showContent(state)
            is ReportContract.ReportState.OnError -> showError(state)
            else -> {}
        }
    }

    fun isFullScreen(): Boolean = false

    private fun showContent(state: ReportContract.ReportState.OnContent) {
        if (!radioButtonsAdded) {
            addCauseButtons(state)
            radioButtonsAdded = true
        }
        // Runs on every content state so the presenter's selection is always reflected in the
        // group.
        checkCause(state.selectedCategory)
        // Установить комментарий только если View не в фокусе
        setCommentText(state.comment)
        // Only the first content display fades in; later updates switch straight to content.
        fragmentBinding.stateLayout.apply {
            if (!stateShown) {
                showContentWithFade()
                stateShown = true
            } else {
                showContent()
            }
        }
    }

    /**
     * Back closes the dialog; retry reads the Screen again and restarts the presenter with the
     * same arguments.
     */
    private fun showError(state: ReportContract.ReportState.OnError) {
        fragmentBinding.stateLayout.showError(
            errorStateFactory.createWithRetryButton(
                message = state.errorMessage,
                onBack = {
                    dismiss()
                },
                firstButtonAction = {
                    val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
                        "Fragment Screen (${Screen::class.java.name}) is null"
                    }
                    presenter.start(
                        reportType = screen.reportType,
                        idEntity = screen.reportId,
                        url = screen.url
                    )
                }
            )
        )
    }

    private fun showLoading() {
        fragmentBinding.stateLayout.showLoading()
    }

    override fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * Each category becomes a RadioButton tagged with its Int categoryId, which checkCause and
     * submitCause use to map a button back to its category; the weight of 1F shares the group's
     * space evenly.
     */
    private fun addCauseButtons(state: ReportContract.ReportState.OnContent) {
        state.categories.forEach { category ->
            val button = RadioButton(requireContext())
            button.apply {
                tag = category.categoryId
                text = getString(category.stringResId)
                setTintFromAttr(R.attr.a)
                setTextColor(requireContext().getColorFromAttr(R.attr.b))
                layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    1F
                )
            }
            reportBinding.optionGroup.addView(button)
            causeButtons.add(button)
            // todo убрать разные единицы измерения размеров
            button.setMarginsDp(
                left = 10F,
                bottom = 8F
            )
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        }
    }

    /**
     * Checking a button inside a RadioGroup fires the group's checked-change listener, so this
     * also sends the id back through submitCause; if no tag matches, the current check is left as
     * it is.
     */
    private fun checkCause(selectedCauseId: Int) {
        causeButtons.forEach { button ->
            val id = button.tag as Int
            if (id == selectedCauseId) {
                button.isChecked = true
                reportBinding.optionGroup.invalidate()
            }
        }
    }

    private fun setTitleForType(reportType: ReportType) {
        when (reportType) {
            ReportType.USER -> {
                setTitleText(R.string.j)
            }
            ReportType.WORK -> {
                setTitleText(R.string.e)
            }
            ReportType.ART -> {
                setTitleText(R.string.d)
            }
            ReportType.POST -> {
                setTitleText(R.string.h)
            }
            ReportType.COMMENT -> {
                setTitleText(R.string.g)
            }
            ReportType.REVIEW -> {
                setTitleText(R.string.i)
            }
            ReportType.COLLECTION -> {
                setTitleText(R.string.f)
            }
        }
    }

    private fun setupListeners() {
        reportBinding.let { binding ->
            binding.firstButton.setOnClickListener {
                // Length is checked on the raw text: 1001 characters shows the error and submits
                // nothing, while 1000 goes through.
                if (binding.inputField.text.toString().length > 1000) {
                    binding.inputLayout.error = requireContext().getString(R.string.n)
                } else {
                    reportBinding.inputLayout.error = null
                    // Comment and cause are pushed before onSubmit so the presenter submits the
                    // values currently on screen.
                    submitComment()
                    submitCause()
                    presenter.onSubmit()
                }
            }
            binding.secondButton.setOnClickListener {
                dismiss()
            }
            binding.optionGroup.setOnCheckedChangeListener { _, _ ->
                submitCause()
            }
            binding.inputField.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Only typing in the focused field after content is shown reaches the
                    // presenter, so the setText in setCommentText, which runs only when the field
                    // is unfocused, is not echoed back.
                    if (binding.inputField.isFocused && stateShown) {
                        presenter.onCommentChanged(s.toString())
                    }
                }

                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
        }
    }

    /**
     * RadioGroup gives generated ids to added buttons, so the checked id finds the button and its
     * tag. With nothing checked the id is -1, the lookup returns null and 0 is sent.
     */
    private fun submitCause() {
        presenter.onCategorySelected(
            view?.findViewById<RadioButton>(
                reportBinding.optionGroup.checkedRadioButtonId
            )?.tag as? Int ?: 0
        )
    }

    private fun submitComment() {
        presenter.onCommentChanged(reportBinding.inputField.text.toString())
    }

    private fun setCommentText(comment: String) {
        reportBinding.inputField.apply {
            // Установить комментарий только если View не в фокусе
            if (!isFocused) {
                setText(comment)
            }
        }
    }

    /**
     * getText keeps any styling in the string resource, unlike getString.
     */
    private fun setTitleText(id: Int) {
        fragmentBinding.messageText.text = requireContext().getText(id)
    }

    companion object
}

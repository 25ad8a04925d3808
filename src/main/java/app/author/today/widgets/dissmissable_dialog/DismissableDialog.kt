/*
 * A dialog base that runs a stored callback just before dismissing whenever dismiss() is called on
 * it. It drops the callback in onDestroy so the fragment no longer holds it.
 */
package app.author.today.widgets.dissmissable_dialog

import app.author.today.core.base_components.mvp.MvpBaseDialogFragment

abstract class DismissableDialog : MvpBaseDialogFragment(), DismissableDialogInteface {

    private var dismissAction: (() -> Unit)? = null

    override fun getPageName() = "dismissable_dialog"

    override fun getPageGroup() = "main"

    override fun dismiss() {
        dismissAction?.invoke()
        super.dismiss()
    }

    override fun onDestroy() {
        dismissAction = null
        super.onDestroy()
    }

    open fun setOnDismissListener(listener: (() -> Unit)?){
        dismissAction = listener
    }
}

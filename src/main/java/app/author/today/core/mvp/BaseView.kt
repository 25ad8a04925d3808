/*
 * Common view type for screens driven by BasePresenter subclasses.
 */
package app.author.today.core.mvp

import moxy.MvpView

interface BaseView : MvpView

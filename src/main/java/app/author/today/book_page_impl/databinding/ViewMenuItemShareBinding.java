package app.author.today.book_page_impl.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no views, fields or methods.
 */
public final class ViewMenuItemShareBinding implements ViewBinding {}

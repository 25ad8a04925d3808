package app.author.today.main.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding but declares no view fields or members.
 */
public final class ItemMessagesBinding implements ViewBinding {
}

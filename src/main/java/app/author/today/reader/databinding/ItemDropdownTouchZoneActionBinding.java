package app.author.today.reader.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no fields or methods of its own; only the ViewBinding contract is visible on this type.
 */
public final class ItemDropdownTouchZoneActionBinding implements ViewBinding {}

/*
 * An empty marker interface, implemented by DismissableDialog and declaring no members.
 */
package app.author.today.widgets.dissmissable_dialog

interface DismissableDialogInteface

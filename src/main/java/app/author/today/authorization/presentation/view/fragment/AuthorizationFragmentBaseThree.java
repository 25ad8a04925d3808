/*
 * Declares an abstract class with no fields or methods of its own.
 */
package app.author.today.authorization.presentation.view.fragment;

public abstract class AuthorizationFragmentBaseThree {
}

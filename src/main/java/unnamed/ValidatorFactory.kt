/*
 * Koin definition that returns a new Validator for each lookup.
 */
package unnamed

import app.author.today.authorization.presentation.presenter.validator.Validator

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ValidatorFactory : Function2<Scope, DefinitionParameters, Validator> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): Validator {
        // Validator has no constructor arguments, so neither the scope nor the parameters are
        // used.
        return Validator()
    }
}

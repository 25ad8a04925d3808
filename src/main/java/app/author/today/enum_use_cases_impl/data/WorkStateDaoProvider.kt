/*
 * Gives callers a zero-argument function that resolves WorkStateDao from Koin with the qualifier
 * and parameter lambda captured at construction.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.db.databases.enums.dao.WorkStateDao
import org.koin.core.KoinComponent
import org.koin.core.qualifier.Qualifier

public class WorkStateDaoProvider : () -> WorkStateDao {
    private val component: KoinComponent
    private val qualifier: Qualifier?
    private val function: (() -> Any)?

    public constructor(component: KoinComponent, qualifier: Qualifier?, function: (() -> Any)?) {
        this.component = component
        this.qualifier = qualifier
        this.function = function
    }

    /**
     * The lookup happens per call, so construction succeeds even before the DAO is registered.
     */
    override operator fun invoke(): WorkStateDao = component.getKoin().get(WorkStateDao::class, qualifier, function as org.koin.core.parameter.ParametersDefinition?)
}

/*
 * Lazily resolves an AccessDao from the Koin container of the given component, using the stored
 * qualifier and parameter lambda each time the provider is called.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.db.databases.enums.dao.AccessDao
import org.koin.core.KoinComponent
import org.koin.core.qualifier.Qualifier

public class AccessDaoProvider : () -> AccessDao {
    private val component: KoinComponent
    private val qualifier: Qualifier?
    private val function: (() -> Any)?

    public constructor(component: KoinComponent, qualifier: Qualifier?, function: (() -> Any)?) {
        this.component = component
        this.qualifier = qualifier
        this.function = function
    }

    /**
     * The lookup runs on every call, not at construction.
     */
    override operator fun invoke(): AccessDao = component.getKoin().get(AccessDao::class, qualifier, function as org.koin.core.parameter.ParametersDefinition?)
}

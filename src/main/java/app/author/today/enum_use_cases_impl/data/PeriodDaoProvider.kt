/*
 * Provides PeriodDao through a Koin lookup performed when the object is invoked, keyed by type
 * plus the optional qualifier, with the optional parameter lambda forwarded.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.db.databases.enums.dao.PeriodDao
import org.koin.core.KoinComponent
import org.koin.core.qualifier.Qualifier

public class PeriodDaoProvider : () -> PeriodDao {
    private val component: KoinComponent
    private val qualifier: Qualifier?
    private val function: (() -> Any)?

    public constructor(component: KoinComponent, qualifier: Qualifier?, function: (() -> Any)?) {
        this.component = component
        this.qualifier = qualifier
        this.function = function
    }

    /**
     * Every invocation performs a fresh container request.
     */
    override operator fun invoke(): PeriodDao = component.getKoin().get(PeriodDao::class, qualifier, function as org.koin.core.parameter.ParametersDefinition?)
}

/*
 * Defers obtaining MarksDao until called, then takes it from the Koin instance of the stored
 * component with the given qualifier and parameter lambda.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.db.databases.enums.dao.MarksDao
import org.koin.core.KoinComponent
import org.koin.core.qualifier.Qualifier

public class MarksDaoProvider : () -> MarksDao {
    private val component: KoinComponent
    private val qualifier: Qualifier?
    private val function: (() -> Any)?

    public constructor(component: KoinComponent, qualifier: Qualifier?, function: (() -> Any)?) {
        this.component = component
        this.qualifier = qualifier
        this.function = function
    }

    /**
     * No instance is kept here; each invocation asks Koin again.
     */
    override operator fun invoke(): MarksDao = component.getKoin().get(MarksDao::class, qualifier, function as org.koin.core.parameter.ParametersDefinition?)
}

/*
 * Lazily resolves a PromoFragmentDao: each invoke asks the component's Koin container for one,
 * passing along the stored qualifier and parameters.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.db.databases.enums.dao.PromoFragmentDao

import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class UpdateEnumsWorkerInjectDefault7(
    private val `$component`: KoinComponent,
    private val `$qualifier`: Qualifier?,
    private val `$parameters`: Function0<DefinitionParameters>?
) : Function0<PromoFragmentDao> {
  /**
   * Either stored value may be null and is handed to Koin unchanged.
   */
  override operator fun invoke(): PromoFragmentDao = `$component`.getKoin().get<PromoFragmentDao>(`$qualifier`, `$parameters`)
}

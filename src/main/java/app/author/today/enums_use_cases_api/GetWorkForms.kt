/*
 * Declares one suspending call, without arguments, that returns a list of WorkFormEntity values.
 */
package app.author.today.enums_use_cases_api

import app.author.today.core_shared_entities.entity.enums.WorkFormEntity

interface GetWorkForms {
  suspend fun getWorkForms(): List<WorkFormEntity>
}

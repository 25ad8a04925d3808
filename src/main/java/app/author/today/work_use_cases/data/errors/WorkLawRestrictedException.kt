/*
 * Exception type that carries no message or cause of its own.
 */
package app.author.today.work_use_cases.data.errors

class WorkLawRestrictedException(
) : Exception()

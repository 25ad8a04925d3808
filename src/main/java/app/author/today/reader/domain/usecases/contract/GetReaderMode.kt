/*
 * Declares an empty interface with no members to implement.
 */
package app.author.today.reader.domain.usecases.contract

interface GetReaderMode

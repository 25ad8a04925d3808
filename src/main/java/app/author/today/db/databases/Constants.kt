/*
 * Batch size the chapter DAO uses to split id lists before IN queries.
 */
package app.author.today.db.databases

const val MAX_PARTITION_SIZE = 512

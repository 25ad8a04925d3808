/*
 * An Exception subclass with no message or cause, so its type alone carries the meaning.
 */
package app.author.today.reader.data.old_reader_data_source.model

class OfflineUnavailableException: Exception()

/*
 * Five library states a work can hold, with None meaning no state.
 */
package app.author.today.core_shared_entities.library_statuses

enum class WorkLibraryStatus {
    None, Reading, Saved, Finished, Dislike
}

/*
 * Contract for removing a work by its integer id, as a suspending call.
 */
package app.author.today.you_are_interested_api.use_cases

public interface DeleteInterestingWork {
    public suspend fun deleteWork(id: Int)
}

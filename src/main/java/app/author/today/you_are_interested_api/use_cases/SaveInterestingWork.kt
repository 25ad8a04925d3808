/*
 * Contract for saving a work by id; unlike deletion, it does not suspend.
 */
package app.author.today.you_are_interested_api.use_cases

public interface SaveInterestingWork {
    public fun saveWork(id: Int)
}

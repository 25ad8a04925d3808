/*
 * Converts a work's place in the user's library (None, Reading, Saved, Finished, Disliked) among
 * the domain status, the database enum and the network enum. The domain constant is named Dislike
 * while the database and network ones are named Disliked, and these functions are where the two
 * spellings meet. All other constants pair by identical name, so any round trip through these
 * functions returns the input.
 */
package app.author.today.converter.enums

import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.net.data.api.model.work.enums.WorkInLibraryStateNet

//region entityToDB
fun WorkLibraryStatus.toDbWorkInLibraryState(): WorkInLibraryStateDb =
    when (this) {
        WorkLibraryStatus.None -> WorkInLibraryStateDb.None
        WorkLibraryStatus.Reading -> WorkInLibraryStateDb.Reading
        WorkLibraryStatus.Saved -> WorkInLibraryStateDb.Saved
        WorkLibraryStatus.Finished -> WorkInLibraryStateDb.Finished
        // The name differs across layers: domain Dislike is stored as Disliked.
        WorkLibraryStatus.Dislike -> WorkInLibraryStateDb.Disliked
    }
//endregion

//region net to bd
fun WorkInLibraryStateNet.netToDbWorkInLibraryState(): WorkInLibraryStateDb =
    when (this) {
        // Arm order differs from the database-side functions, with None last. This has no effect,
        // because each arm matches one distinct constant.
        WorkInLibraryStateNet.Reading -> WorkInLibraryStateDb.Reading
        WorkInLibraryStateNet.Saved -> WorkInLibraryStateDb.Saved
        WorkInLibraryStateNet.Finished -> WorkInLibraryStateDb.Finished
        WorkInLibraryStateNet.Disliked -> WorkInLibraryStateDb.Disliked
        WorkInLibraryStateNet.None -> WorkInLibraryStateDb.None
    }
//endregion

//region bd to entity
fun WorkInLibraryStateDb.dbToWorkLibraryStatus(): WorkLibraryStatus =
    when (this) {
        WorkInLibraryStateDb.None -> WorkLibraryStatus.None
        WorkInLibraryStateDb.Reading -> WorkLibraryStatus.Reading
        WorkInLibraryStateDb.Saved -> WorkLibraryStatus.Saved
        WorkInLibraryStateDb.Finished -> WorkLibraryStatus.Finished
        WorkInLibraryStateDb.Disliked -> WorkLibraryStatus.Dislike
    }
//endregion

//region net to Entity
fun WorkInLibraryStateNet.netToWorkLibraryStatus(): WorkLibraryStatus =
    when (this) {
        WorkInLibraryStateNet.Reading -> WorkLibraryStatus.Reading
        WorkInLibraryStateNet.Saved -> WorkLibraryStatus.Saved
        WorkInLibraryStateNet.Finished -> WorkLibraryStatus.Finished
        // Network Disliked becomes domain Dislike. This matches the route through the database:
        // net Disliked, then database Disliked, then domain Dislike.
        WorkInLibraryStateNet.Disliked -> WorkLibraryStatus.Dislike
        WorkInLibraryStateNet.None -> WorkLibraryStatus.None
    }
//endregion

//region dbToNet
fun WorkInLibraryStateDb.dbToNetWorkInLibraryState(): WorkInLibraryStateNet =
    when (this) {
        WorkInLibraryStateDb.None -> WorkInLibraryStateNet.None
        WorkInLibraryStateDb.Reading -> WorkInLibraryStateNet.Reading
        WorkInLibraryStateDb.Saved -> WorkInLibraryStateNet.Saved
        WorkInLibraryStateDb.Finished -> WorkInLibraryStateNet.Finished
        WorkInLibraryStateDb.Disliked -> WorkInLibraryStateNet.Disliked
    }
//endregion

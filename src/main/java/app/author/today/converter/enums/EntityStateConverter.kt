/*
 * Maps the six entity states, the default plus the deleted and hidden variants, among the shared
 * domain enum, the user-library database enum and the network model enum. Each function is a when
 * expression pairing constants by identical name, so the routes agree: net to database to entity
 * gives the same result as net straight to entity. Database-to-net inverts net-to-database.
 */
package app.author.today.converter.enums

import app.author.today.core_shared_entities.entity.EntityState
import app.author.today.db.databases.user_library.entity.enums.EntityStateDb
import app.author.today.net.data.api.model.work.enums.EntityStateNet

//region to DB
fun EntityState.toDbEntityState(): EntityStateDb =
    when (this) {
        // Arm order does not matter, since each arm matches one distinct constant. The missing
        // else makes the compiler reject this function if EntityState gains a value.
        EntityState.DeletedAndHidden -> EntityStateDb.DeletedAndHidden
        EntityState.Default -> EntityStateDb.Default
        EntityState.DeletedByUser -> EntityStateDb.DeletedByUser
        EntityState.DeletedByModerator -> EntityStateDb.DeletedByModerator
        EntityState.DeletedByAuthor -> EntityStateDb.DeletedByAuthor
        EntityState.HiddenByDeactivatingAccount -> EntityStateDb.HiddenByDeactivatingAccount
    }

fun EntityStateNet.netToDbEntityState(): EntityStateDb =
    when (this) {
        // Goes from network to database directly, without the domain enum. It must stay in step
        // with netToEntityState and dbToEntityState so that both routes agree.
        EntityStateNet.DeletedAndHidden -> EntityStateDb.DeletedAndHidden
        EntityStateNet.Default -> EntityStateDb.Default
        EntityStateNet.DeletedByUser -> EntityStateDb.DeletedByUser
        EntityStateNet.DeletedByModerator -> EntityStateDb.DeletedByModerator
        EntityStateNet.DeletedByAuthor -> EntityStateDb.DeletedByAuthor
        EntityStateNet.HiddenByDeactivatingAccount -> EntityStateDb.HiddenByDeactivatingAccount
    }
//endregion

//region to entity
fun EntityStateDb.dbToEntityState(): EntityState =
    when (this) {
        EntityStateDb.DeletedAndHidden -> EntityState.DeletedAndHidden
        EntityStateDb.Default -> EntityState.Default
        EntityStateDb.DeletedByUser -> EntityState.DeletedByUser
        EntityStateDb.DeletedByModerator -> EntityState.DeletedByModerator
        EntityStateDb.DeletedByAuthor -> EntityState.DeletedByAuthor
        EntityStateDb.HiddenByDeactivatingAccount -> EntityState.HiddenByDeactivatingAccount
    }

fun EntityStateNet.netToEntityState(): EntityState =
    when (this) {
        EntityStateNet.DeletedAndHidden -> EntityState.DeletedAndHidden
        EntityStateNet.Default -> EntityState.Default
        EntityStateNet.DeletedByUser -> EntityState.DeletedByUser
        EntityStateNet.DeletedByModerator -> EntityState.DeletedByModerator
        EntityStateNet.DeletedByAuthor -> EntityState.DeletedByAuthor
        EntityStateNet.HiddenByDeactivatingAccount -> EntityState.HiddenByDeactivatingAccount
    }
//endregion

//region DB to net
fun EntityStateDb.dbToNetEntityState(): EntityStateNet =
    when (this) {
        // Inverse of netToDbEntityState: DeletedByModerator from the network is stored as
        // DeletedByModerator and sent back as the same constant.
        EntityStateDb.DeletedAndHidden -> EntityStateNet.DeletedAndHidden
        EntityStateDb.Default -> EntityStateNet.Default
        EntityStateDb.DeletedByUser -> EntityStateNet.DeletedByUser
        EntityStateDb.DeletedByModerator -> EntityStateNet.DeletedByModerator
        EntityStateDb.DeletedByAuthor -> EntityStateNet.DeletedByAuthor
        EntityStateDb.HiddenByDeactivatingAccount -> EntityStateNet.HiddenByDeactivatingAccount
    }
//endregion

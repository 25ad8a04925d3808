/*
 * Converts the work format (Any, EBook or Audiobook) among the domain, database and network enums
 * with five name-for-name when expressions. For example, Audiobook from the network becomes
 * Audiobook in storage, then Audiobook in the domain, and Audiobook again when stored data is sent
 * back to the network.
 */
package app.author.today.converter.enums

import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.net.data.api.model.work.enums.WorkFormatNet

//region workFormatToDb
fun WorkFormat.toDbWorkFormat(): WorkFormatDb =
    when (this) {
        // Any is an ordinary constant mapped to its namesake, not a wildcard. With no else branch,
        // a new format must be added to each function whose input is that enum.
        WorkFormat.Any -> WorkFormatDb.Any
        WorkFormat.EBook -> WorkFormatDb.EBook
        WorkFormat.Audiobook -> WorkFormatDb.Audiobook
    }
//endregion


//region workFormatNetToDb
fun WorkFormatNet.netToDbWorkFormat(): WorkFormatDb =
    when (this) {
        WorkFormatNet.Any -> WorkFormatDb.Any
        WorkFormatNet.EBook -> WorkFormatDb.EBook
        WorkFormatNet.Audiobook -> WorkFormatDb.Audiobook
    }
//endregion

//region dbToEntity
fun WorkFormatDb.dbToWorkFormat(): WorkFormat =
    when (this) {
        WorkFormatDb.Any -> WorkFormat.Any
        WorkFormatDb.EBook -> WorkFormat.EBook
        WorkFormatDb.Audiobook -> WorkFormat.Audiobook
    }
//endregion

//region netToEntity
fun WorkFormatNet.netToWorkFormat(): WorkFormat =
    when (this) {
        WorkFormatNet.Any -> WorkFormat.Any
        WorkFormatNet.EBook -> WorkFormat.EBook
        WorkFormatNet.Audiobook -> WorkFormat.Audiobook
    }
//endregion

//region workFormatDbToWorkFormatNet
fun WorkFormatDb.dbToNetWorkFormat(): WorkFormatNet =
    when (this) {
        WorkFormatDb.Any -> WorkFormatNet.Any
        WorkFormatDb.EBook -> WorkFormatNet.EBook
        WorkFormatDb.Audiobook -> WorkFormatNet.Audiobook
    }
//endregion

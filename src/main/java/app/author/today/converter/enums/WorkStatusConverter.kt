/*
 * Converts work access status (Free, Subscription, Sales, Suspended) between the network and
 * database enums in both directions, name for name, so converting one way and back returns the
 * input.
 */
package app.author.today.converter.enums

import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb
import app.author.today.net.data.api.model.work.enums.WorkStatusNet

//region netToDb
fun WorkStatusNet.netToDbWorkStatus(): WorkStatusDb =
    when (this) {
        // With no else branch, a new network status fails to compile here until it is mapped.
        WorkStatusNet.Free -> WorkStatusDb.Free
        WorkStatusNet.Subscription -> WorkStatusDb.Subscription
        WorkStatusNet.Sales -> WorkStatusDb.Sales
        WorkStatusNet.Suspended -> WorkStatusDb.Suspended
    }
//endregion

//region dbToNet
fun WorkStatusDb.dbToNetWorkStatus(): WorkStatusNet =
    when (this) {
        WorkStatusDb.Free -> WorkStatusNet.Free
        WorkStatusDb.Subscription -> WorkStatusNet.Subscription
        WorkStatusDb.Sales -> WorkStatusNet.Sales
        WorkStatusDb.Suspended -> WorkStatusNet.Suspended
    }
//endregion

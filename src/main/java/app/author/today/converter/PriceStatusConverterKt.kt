/*
 * Maps the four work price statuses one-to-one between the domain, database and network enums. The
 * when expressions have no else branch, so a new constant in the source type must be mapped here
 * before the code compiles.
 */
package app.author.today.converter

import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb
import app.author.today.net.data.api.model.work.enums.WorkStatusNet

fun WorkPriceStatus.toWorkStatusDb() = when (this) {
    WorkPriceStatus.Free -> WorkStatusDb.Free
    WorkPriceStatus.Subscription -> WorkStatusDb.Subscription
    WorkPriceStatus.Sales -> WorkStatusDb.Sales
    WorkPriceStatus.Suspended -> WorkStatusDb.Suspended
}

fun WorkStatusDb.toWorkPriceStatus(): WorkPriceStatus = when (this) {
    WorkStatusDb.Free -> WorkPriceStatus.Free
    WorkStatusDb.Subscription -> WorkPriceStatus.Subscription
    WorkStatusDb.Sales -> WorkPriceStatus.Sales
    WorkStatusDb.Suspended -> WorkPriceStatus.Suspended
}


/**
 * Network statuses go straight to the domain type. The recommendation converters reach the
 * database form through netToDbWorkStatus instead.
 */
fun WorkStatusNet.netToWorkPriceStatus() = when (this) {
    WorkStatusNet.Free -> WorkPriceStatus.Free
    WorkStatusNet.Subscription -> WorkPriceStatus.Subscription
    WorkStatusNet.Sales -> WorkPriceStatus.Sales
    WorkStatusNet.Suspended -> WorkPriceStatus.Suspended
}

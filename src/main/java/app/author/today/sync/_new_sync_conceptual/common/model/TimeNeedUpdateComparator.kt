/*
 * Local needs updating only when its time is strictly earlier than the remote's; equal times give
 * false.
 */
package app.author.today.sync._new_sync_conceptual.common.model

import app.author.today.core.conception.data.model.WithTime

class TimeNeedUpdateComparator<Ml : WithTime, Mr : WithTime> : NeedUpdateComparator<Ml, Mr> {
    override fun needsUpdate(local: Ml, remote: Mr) = local.time < remote.time
}

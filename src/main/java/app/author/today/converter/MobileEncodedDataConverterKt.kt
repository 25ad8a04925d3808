/*
 * Copies the data and uuid fields between the network and database forms of mobile encoded data,
 * in both directions, unchanged.
 */
package app.author.today.converter

import app.author.today.db.databases.reading_stats_to_sync.entity.MobileEncodedDataDb
import app.author.today.net.data.api.model.protocol.MobileEncodedDataNet

fun MobileEncodedDataNet.toMobileEncodedDataDb(): MobileEncodedDataDb = MobileEncodedDataDb(
    data = data,
    uuid = uuid,
)

fun MobileEncodedDataDb.toMobileEncodedDataNet(): MobileEncodedDataNet = MobileEncodedDataNet(
    data = data,
    uuid = uuid,
)

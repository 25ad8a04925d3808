/*
 * Converts recommended works between the domain entity, the database row and the network tile.
 * Rows carry userId, keyWorkId and an order that the entity does not hold, so the paths that build
 * a row take them as parameters. Authors are three nullable name fields on the row and the tile
 * but a list on the entity. A cover URL is passed through PathBuilder.buildContentUrl only when an
 * entity is built, and rows keep the URL as given.
 */
package app.author.today.converter

import app.author.today.converter.enums.netToDbWorkFormat
import app.author.today.converter.enums.netToDbWorkStatus
import app.author.today.converter.enums.netToWorkFormat
import app.author.today.converter.enums.toDbWorkFormat
import app.author.today.converter.enums.dbToWorkFormat
import app.author.today.core_shared_entities.entity.work.WorkRecommendationEntity
import app.author.today.db.databases.word_details.entity.WorkRecommendationDb
import app.author.today.net.data.PathBuilder
import app.author.today.net.data.api.model.work.WorkTileViewViewModelNet

/**
 * order is stored as sortOrder; only the first three author names are kept, extra names are lost,
 * a missing first author becomes an empty string (its column is NOT NULL) and missing co-authors
 * become null.
 */
fun WorkRecommendationEntity.toWorkRecommendationDb(
    userId: Int,
    keyWorkId: Int,
    order: Int,
): WorkRecommendationDb {
    // Price, discount, flags and cover URL are copied as the entity holds them. Format goes
    // through the enums package, and status goes through toWorkStatusDb from
    // PriceStatusConverterKt.
    return WorkRecommendationDb(
        userId = userId,
        keyWorkId = keyWorkId,
        id = this.id,
        order = order,
        title = this.title,
        authorFio = this.authors.firstOrNull() as String? ?: "",
        coAuthorFio = this.authors.getOrNull(1) as String?,
        secondCoAuthorFio = this.authors.getOrNull(2) as String?,
        price = this.price,
        discount = this.discount,
        isExclusive = this.isExclusive,
        isFinished = this.isFinished,
        coverUrl = this.coverUrl,
        format = this.format.toDbWorkFormat(),
        status = this.status.toWorkStatusDb()
    )
}

// Маппинг из WorkRecommendationDb в WorkRecommendationEntity
fun WorkRecommendationDb.toWorkRecommendationEntity(isPurchased: Boolean): WorkRecommendationEntity {
    // Absent co-authors are left out of the list.
    return WorkRecommendationEntity(
        id = this.id,
        title = this.title,
        authors = listOfNotNull(authorFio, coAuthorFio, secondCoAuthorFio),
        price = this.price,
        discount = this.discount,
        isPurchased = isPurchased,
        isExclusive = this.isExclusive,
        isFinished = isFinished,
        coverUrl = this.coverUrl?.let { PathBuilder.buildContentUrl(it) },
        format = this.format.dbToWorkFormat(),
        status = this.status.toWorkPriceStatus()
    )
}

/**
 * Absent co-authors are left out of the authors list likewise.
 */
fun WorkTileViewViewModelNet.tileToWorkRecommendationEntity(isPurchased: Boolean): WorkRecommendationEntity {
    // isPurchased comes from the caller and is not read from the tile. With authorFIO "A",
    // coAuthorFIO null and secondCoAuthorFIO "C", the authors list is ["A", "C"], so the second
    // co-author moves to index 1. A stored empty first author stays in the list as "" because
    // listOfNotNull drops only nulls.
    return WorkRecommendationEntity(
        id = this.id,
        title = this.title,
        authors = listOfNotNull(this.authorFIO, this.coAuthorFIO, this.secondCoAuthorFIO),
        price = this.price,
        discount = this.discount,
        isPurchased = isPurchased,
        isExclusive = this.isExclusive,
        isFinished = this.finished,
        coverUrl = this.coverUrl?.let { PathBuilder.buildContentUrl(it) },
        format = this.format.netToWorkFormat(),
        status =  this.status.netToWorkPriceStatus(),
    )
}

/**
 * Unlike the entity path, this copies the three author names straight into their columns and keeps
 * the cover URL unbuilt. Status maps from network to database directly through netToDbWorkStatus.
 */
fun WorkTileViewViewModelNet.tileToWorkRecommendationDb(
    userId: Int,
    keyWorkId: Int,
    order: Int,
): WorkRecommendationDb =
    WorkRecommendationDb(
        userId = userId,
        keyWorkId = keyWorkId,
        id = this.id,
        order = order,
        title = this.title,
        authorFio = this.authorFIO,
        coAuthorFio = this.coAuthorFIO,
        secondCoAuthorFio = this.secondCoAuthorFIO,
        price = this.price,
        discount = this.discount,
        isExclusive = this.isExclusive,
        isFinished = this.finished,
        coverUrl = this.coverUrl,
        format = this.format.netToDbWorkFormat(),
        status = this.status.netToDbWorkStatus()
    )

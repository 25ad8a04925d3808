/*
 * Tests whether a WorkMetaInfoDb row's userId equals its authorId, coAuthorId or secondCoAuthorId.
 */
@file:JvmName("WorkMetaInfoDbKt")

package app.author.today.db.databases.user_library.entity

fun WorkMetaInfoDb.isMatchingWorkValue(): Boolean =
    userId == authorId || userId == coAuthorId || userId == secondCoAuthorId

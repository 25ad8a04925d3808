package app.author.today.search_catalogue_impl.data.converters

import app.author.today.core_shared_entities.entity.genres.CommonGenreItem

/**
 * The "eg" query value: ignored genre ids joined by commas, or null (parameter left out) when none.
 */
fun joinIgnoredGenres(ignoredGenres: List<CommonGenreItem>): String? =
    ignoredGenres.map { it.id }.distinct().takeIf { it.isNotEmpty() }?.joinToString(",")

package app.author.today.enums_use_cases_api

interface GetGenres {
  /**
   * Implementations decide which genres count as excluded; pass true to include them.
   */
  suspend fun getGenres(withExcluded: Boolean): List<IdAndTitle>
}

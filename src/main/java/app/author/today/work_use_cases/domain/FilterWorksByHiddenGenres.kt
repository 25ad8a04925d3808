package app.author.today.work_use_cases.domain

/**
 * Use case для отсеивания работ по фильтру hidden_genres.
 * */
interface FilterWorksByHiddenGenres

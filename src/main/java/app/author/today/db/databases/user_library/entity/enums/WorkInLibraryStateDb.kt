package app.author.today.db.databases.user_library.entity.enums

//[None]-не в библиотеке
//[Reading]-читаю
//[Saved]-буду читать
//[Finished]-прочитано
//[Disliked]-не нравится
enum class WorkInLibraryStateDb(val value: Int) {
    /**
     * None is 0; these Ints are persisted and must keep their numbers.
     */
    None(0),
    Reading(1),
    Saved(2),
    Finished(3),
    Disliked(4),
}

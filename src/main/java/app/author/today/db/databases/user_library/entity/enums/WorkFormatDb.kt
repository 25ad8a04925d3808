package app.author.today.db.databases.user_library.entity.enums

enum class WorkFormatDb(val value: Int) {
    /**
     * Any is -1, so it never collides with a real format code.
     */
    Any(-1), //Все форматы
    EBook(1), //Е-книга
    Audiobook(2) //Аудиокнига
}

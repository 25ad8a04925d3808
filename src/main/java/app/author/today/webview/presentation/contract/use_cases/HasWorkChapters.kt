package app.author.today.webview.presentation.contract.use_cases

/**
 * The id is looked up for the currently signed-in account, so the same work can give different
 * answers for different users.
 */
fun interface HasWorkChapters {

    /**
     *  @return true if the work exists in db and has chapters
     */
    suspend fun hasWorkChapters(id: Int): Boolean
}

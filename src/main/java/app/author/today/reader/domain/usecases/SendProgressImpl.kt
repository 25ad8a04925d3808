package app.author.today.reader.domain.usecases

import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.domain.repository.ProgressRepository
import app.author.today.reader.domain.usecases.contract.SendProgress

/**
 * Реализация UseCase для отправки прогресса чтения.
 *
 * Отправляет прогресс через [ProgressRepository], если пользователь авторизован.
 */
class SendProgressImpl(
    private val progressRepository: ProgressRepository,
    private val accountManager: AtAccountManager,
) : SendProgress {

    /**
     * @param workId ID произведения.
     */
    override suspend fun sendProgress(
        workId: Int
    ) {
        // Guests never send progress; the call is silently skipped when the account is not
        // authorized, and locally saved progress stays unsent by this method.
        if (accountManager.isLoggedIn) {
            progressRepository.sendProgress(
                workId = workId,
            )
        }
    }
}

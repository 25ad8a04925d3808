package app.author.today.home_api.domain.use_cases

interface GetPreferenceSettingsSendToServerWithoutPending {
    suspend fun execute(): Any?
}

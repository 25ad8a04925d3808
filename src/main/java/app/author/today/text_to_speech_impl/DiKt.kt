/*
 * Declares two Koin modules that wire up the text-to-speech feature. textToSpeechAppModule binds
 * settings storage, the settings use cases, the reader and service controllers, the volume checker
 * and text preprocessing. textToSpeechServiceModule binds the data repository and the work and
 * chapter lookup use cases. Every constructor argument is resolved with get(), so each required
 * type must be registered in a loaded module.
 */
package app.author.today.text_to_speech_impl

import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.text_to_speech_api.controllers.TtsReaderController
import app.author.today.text_to_speech_api.controllers.TtsServiceController
import app.author.today.text_to_speech_api.settings.GetTTSSettings
import app.author.today.text_to_speech_api.settings.SaveTTSSettings
import app.author.today.text_to_speech_api.utils.PreprocessorForTTS
import app.author.today.text_to_speech_api.utils.VolumeLevelChecker
import app.author.today.text_to_speech_impl.controllers.TtsReaderControllerImpl
import app.author.today.text_to_speech_impl.controllers.TtsServiceControllerImpl
import app.author.today.text_to_speech_impl.data.RepositoryImpl
import app.author.today.text_to_speech_impl.data.TTSSettingsRepositoryImpl
import app.author.today.text_to_speech_impl.data.contract.Repository
import app.author.today.text_to_speech_impl.data.contract.TTSSettingsRepository
import app.author.today.text_to_speech_impl.use_cases.GetChapterInfoImpl
import app.author.today.text_to_speech_impl.use_cases.GetNextChapterIdImpl
import app.author.today.text_to_speech_impl.use_cases.GetTTSSettingsImpl
import app.author.today.text_to_speech_impl.use_cases.GetWorkInfoImpl
import app.author.today.text_to_speech_impl.use_cases.SaveTTSSettingsImpl
import app.author.today.text_to_speech_impl.use_cases.contract.GetChapterInfo
import app.author.today.text_to_speech_impl.use_cases.contract.GetNextChapterId
import app.author.today.text_to_speech_impl.use_cases.contract.GetWorkInfo
import app.author.today.text_to_speech_impl.utils.PreprocessorForTTSImpl
import app.author.today.text_to_speech_impl.utils.TTSParser
import app.author.today.text_to_speech_impl.utils.VolumeLevelCheckerImpl
import org.koin.dsl.module

val textToSpeechAppModule = module {
    // Registered as a single under TTSSettingsPreferencesQualifier, so one shared delegate with
    // the fixed "TTS" and "Settings" arguments stays separate from any unqualified
    // UserSharedPreferencesDelegate binding.
    single(TTSSettingsPreferencesQualifier) {
        UserSharedPreferencesDelegate(
            get(),
            get(),
            get(),
            "TTS",
            "Settings"
        )
    }
    // Requests the delegate by its qualifier; an unqualified get() would not resolve this
    // qualified definition.
    single<TTSSettingsRepository> { TTSSettingsRepositoryImpl(get(TTSSettingsPreferencesQualifier)) }

    // Factory bindings build a new use case on every injection, while the settings repository they
    // receive remains the one shared single.
    factory<GetTTSSettings> { GetTTSSettingsImpl(get()) }
    factory<SaveTTSSettings> { SaveTTSSettingsImpl(get()) }

    factory<TtsReaderController> {
        TtsReaderControllerImpl(get(), get())
    }

    factory<VolumeLevelChecker> {
        VolumeLevelCheckerImpl(get())
    }

    factory<TTSParser> {
        TTSParser()
    }

    factory<PreprocessorForTTS> { PreprocessorForTTSImpl(get()) }

    factory<TtsServiceController> { TtsServiceControllerImpl(get()) }
}

/**
 * Every binding here is a factory, so each use case resolved gets its own freshly built
 * RepositoryImpl.
 */
val textToSpeechServiceModule = module {
    factory<Repository> { RepositoryImpl(get(), get(), get(), get(), get()) }

    factory<GetWorkInfo> { GetWorkInfoImpl(get()) }
    factory<GetNextChapterId> { GetNextChapterIdImpl(get()) }
    factory<GetChapterInfo> { GetChapterInfoImpl(get()) }
}

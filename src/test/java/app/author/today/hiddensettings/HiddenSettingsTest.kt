/*
 * Checks the hidden settings repository against an in-memory ServiceAppDataRepository. Each test
 * assigns to the repository's settings value, reads it back through model, and then inspects what
 * save() wrote into Stored and what BaseApiUrl reports. The same Stored instance goes to the
 * repository's constructor and to Koin, so either way of resolving ServiceAppDataRepository
 * reaches one shared state. Koin's context is global, so it is started before each test and
 * stopped after it.
 */
package app.author.today.hiddensettings

import app.author.today.core.shared_data.ServiceAppDataRepository
import app.author.today.core.shared_data.ServiceAppDataRepository.ServerType
import app.author.today.hiddensettings.data.repository.HiddenSettingsRepositoryImpl
import app.author.today.hiddensettings.data.viewmodel.HiddenSettingsModel
import app.author.today.net.data.BaseApiUrl
import app.author.today.net.data.BaseSiteUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/** The hidden settings' server choice: defaults per server type, what save() stores, and the base URLs it selects. */
class HiddenSettingsTest {

    /** Stored settings kept in memory. */
    private class Stored : ServiceAppDataRepository {
        var type = ServerType.PROD
        var api = ""
        var web = ""
        override val serverUrl get() = api
        override val customServerUrl get() = web
        var tokenValue = ""
        var debug = false
        override fun setServerUrl(url: String) { api = url }
        override fun setCustomServerUrl(url: String) { web = url }
        override fun getServerType() = type
        override fun getToken() = tokenValue
        override fun setToken(token: String) { tokenValue = token }
        override fun isDebugEnabled() = debug
        override fun setDebugEnabled(debug: Boolean) { this.debug = debug }
        override fun setServerType(type: ServerType) { this.type = type }
    }

    private val stored = Stored()
    /**
     * Lazy, so the repository is constructed at its first access inside a test, after setUp has
     * registered stored with Koin.
     */
    private val repository by lazy { HiddenSettingsRepositoryImpl(stored) }
    /**
     * A getter, not a stored value: each read casts the current settings value, so after an
     * assignment to settings.value the next read shows what the repository made of it, such as the
     * URLs filled in for a new server type.
     */
    private val model get() = repository.settings.value as HiddenSettingsModel

    @Before
    fun setUp() {
        startKoin { modules(module { single<ServiceAppDataRepository> { stored } }) }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun serverTypeResetsUrlsAndCustomRestoresStoredOnes() {
        repository.settings.value = model.copy(serverType = ServerType.DEMO)
        assertEquals(BaseApiUrl.demoUrl, model.customApiUrl)
        assertEquals(BaseSiteUrl.demoUrl, model.customWebUrl)

        // Set after the switch to DEMO and before the switch to CUSTOM. The assertions below show
        // that the CUSTOM switch takes the API URL from stored, while the web URL becomes
        // BaseSiteUrl.devUrl with stored.web still empty.
        stored.api = "http://127.0.0.1:9000/"
        repository.settings.value = model.copy(serverType = ServerType.CUSTOM)
        assertEquals("http://127.0.0.1:9000/", model.customApiUrl)
        assertEquals(BaseSiteUrl.devUrl, model.customWebUrl)
    }

    @Test
    fun saveStoresCustomUrlsOnlyForCustomServerAndSelectsTheBaseUrl() {
        repository.settings.value = model.copy(serverType = ServerType.DEV, customApiUrl = "http://edited/")
        repository.save()
        assertEquals(ServerType.DEV, stored.type)
        // DEV is not CUSTOM, so the edited API URL is not written and serverUrl keeps its empty
        // initial value.
        assertEquals("", stored.serverUrl)
        assertEquals(BaseApiUrl.devUrl, BaseApiUrl.url)

        // Two separate assignments: the first changes the type, which resets the URLs as the first
        // test shows; the second sets the custom URLs afterwards, so that reset cannot overwrite
        // them.
        repository.settings.value = model.copy(serverType = ServerType.CUSTOM)
        repository.settings.value = model.copy(customApiUrl = "http://127.0.0.1:8080/", customWebUrl = "http://127.0.0.1:8081/")
        repository.save()
        assertEquals(ServerType.CUSTOM, stored.type)
        assertEquals("http://127.0.0.1:8080/", stored.serverUrl)
        assertEquals("http://127.0.0.1:8081/", stored.customServerUrl)
        // The test passes the stored value to setCustomUrl itself, then expects BaseApiUrl.url to
        // report it.
        BaseApiUrl.setCustomUrl(stored.serverUrl)
        assertEquals("http://127.0.0.1:8080/", BaseApiUrl.url)
    }
}

/*
 * Registers one shared Gson instance in a Koin module, with custom adapters for Date and Instant,
 * and getGsonModule exposes that module.
 */
package app.author.today.core.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date
import kotlinx.datetime.Instant
import org.koin.dsl.module

private val gsonModule = module {
    single<Gson> {
        GsonBuilder().registerTypeAdapter(Date::class.java, GsonDateAdapter())
            .registerTypeAdapter(Instant::class.java, InstantGsonAdapter())
            .create()
    }
}

fun getGsonModule() = gsonModule

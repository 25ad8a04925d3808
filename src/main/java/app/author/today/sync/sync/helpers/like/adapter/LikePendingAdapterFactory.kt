/*
 * Builds a PendingAdapter around a LikePendingCreator, pulling the shared Gson instance from the
 * Koin container on each call.
 */
package app.author.today.sync.sync.helpers.like.adapter

import app.author.today.sync._new_sync_conceptual.common.adapter.PendingAdapter

import com.google.gson.Gson

import org.koin.core.KoinComponent
import org.koin.core.get

internal object LikePendingAdapterFactory: KoinComponent {
    fun createAdapter() = PendingAdapter(LikePendingCreator(get<Gson>()))
}

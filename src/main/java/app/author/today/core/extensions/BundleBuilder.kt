/*
 * Builds a Bundle with a DSL: inside bundle { }, "key" putParcelable v, "key"(v) and
 * parcelable("key", v) each store a Parcelable.
 */
package app.author.today.core.extensions

import android.os.Bundle
import android.os.Parcelable

class BundleBuilder(
    val bundle: Bundle = Bundle()
) {
    infix fun String.putParcelable(value: Parcelable?) = bundle.putParcelable(this, value)

    operator fun String.invoke(value: Parcelable?) = bundle.putParcelable(this, value)

    fun parcelable(key: String, value: Parcelable?) = bundle.putParcelable(key, value)
}

fun bundle(build: BundleBuilder.() -> Unit): Bundle = BundleBuilder().apply(build).bundle

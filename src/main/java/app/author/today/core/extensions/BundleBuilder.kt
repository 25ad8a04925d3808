package app.author.today.core.extensions

import android.os.Bundle
import android.os.Parcelable

class BundleBuilder(
    val bundle: Bundle = Bundle()
) {
    infix fun String.putParcelable(value: Parcelable?) = bundle.putParcelable(this, value)
}

/*
 * Lets Request.Builder accept Header objects, returning the builder for chaining.
 */
package app.author.today.net.processing.header

import okhttp3.Request

fun Request.Builder.addHeader(header: Header): Request.Builder {
    return this.addHeader(header.key, header.value)
}

fun Request.Builder.removeHeader(header: Header): Request.Builder {
    return this.removeHeader(header.key)
}

/**
 * Removing first leaves exactly one value under this name.
 */
fun Request.Builder.replaceHeader(header: Header): Request.Builder {
    return removeHeader(header).addHeader(header)
}

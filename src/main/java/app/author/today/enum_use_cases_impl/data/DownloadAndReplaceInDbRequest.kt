package app.author.today.enum_use_cases_impl.data

import retrofit2.Call

// Builds the request call and suspends until its body arrives.
public fun downloadAndReplaceInDbRequest(
    request: suspend () -> Call<List<Any?>>,
): suspend () -> List<Any?> = { request().callWithErrors() }

package app.author.today.reader.presentation.view.builder.assistants

/** Base address of the bundled WebView assets. */
internal const val baseUrl = "https://appassets.androidplatform.net/assets"

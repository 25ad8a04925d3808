package app.author.today.core.extensions

package app.author.today.core.gson

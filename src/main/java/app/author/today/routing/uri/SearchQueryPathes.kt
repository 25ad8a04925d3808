package app.author.today.routing.uri

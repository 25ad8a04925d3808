package app.author.today.sync.model

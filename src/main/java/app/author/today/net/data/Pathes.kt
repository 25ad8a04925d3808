package app.author.today.net.data

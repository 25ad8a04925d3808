package app.author.today.home.data.cache

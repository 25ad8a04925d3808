package app.author.today.converter

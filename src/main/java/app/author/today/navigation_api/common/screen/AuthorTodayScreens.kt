package app.author.today.navigation_api.common.screen

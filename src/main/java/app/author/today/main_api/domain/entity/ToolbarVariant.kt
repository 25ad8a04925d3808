package app.author.today.main_api.domain.entity

import app.author.today.main_api.presentation.toolbar.Toolbar

/**
 * The toolbar variant a screen asks for.
 */
typealias ToolbarVariant = Toolbar.ToolbarVariants

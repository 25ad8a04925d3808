/*
 * Exposes the database module built from DbModuleDeclaration for Koin startup.
 */
package app.author.today.db

import org.koin.core.module.Module
import org.koin.dsl.module

val dbModule: Module = module(moduleDeclaration = DbModuleDeclaration)

/*
 * Declares a bare exception carrying no message or cause.
 */
package app.author.today.reader.presentation.controller.contract

class RenderException() : Exception()

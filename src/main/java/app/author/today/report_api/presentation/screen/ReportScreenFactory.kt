/*
 * Declares an empty interface with no members for report screen factories.
 */
package app.author.today.report_api.presentation.screen

interface ReportScreenFactory

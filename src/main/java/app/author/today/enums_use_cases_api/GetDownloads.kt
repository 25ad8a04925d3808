/*
 * Declares GetDownloads as an empty interface, so implementing it requires nothing.
 */
package app.author.today.enums_use_cases_api

interface GetDownloads

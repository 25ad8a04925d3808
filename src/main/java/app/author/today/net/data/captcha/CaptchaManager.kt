/*
 * Declares CaptchaManager as an interface with no members.
 */
package app.author.today.net.data.captcha

interface CaptchaManager

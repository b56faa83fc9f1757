/*
 * Does nothing when invoked; it replaces locationByWsCallback once a geocode result has used the
 * pending one.
 */
package net.midemex.helpers

object NoOpLocationCallback: () -> Unit {
    override fun invoke() {
    }
}

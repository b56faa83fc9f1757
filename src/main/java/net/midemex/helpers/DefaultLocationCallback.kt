package net.midemex.helpers

object DefaultLocationCallback: () -> Unit{
    /**
     * Intentionally empty.
     */
    override fun invoke() {
        // this is a default call back
    }

}

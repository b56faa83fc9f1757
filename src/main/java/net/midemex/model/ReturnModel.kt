/*
 * Carries a request's outcome with no null fields. When resultList is given it replaces dataList.
 * A list that is already an ArrayList is kept as the same object; any other list is copied into a
 * new ArrayList.
 */
package net.midemex.model

/**
 * Result wrapper; data and extra start as "" and dataList as an empty list, so callers see no
 * nulls; a null message becomes "".
 * Kotlin callers may name the arguments; event is stored in extra and resultList in dataList.
 */
class ReturnModel @JvmOverloads constructor(
    // return status of some operation or request.
    @JvmField var success: Boolean,

    // messages shows success and error; a server's empty (null) text arrives as ""
    message: String?,

    @JvmField var data: String = "",
    @JvmField var extra: String = "",
    dataList: List<Any> = ArrayList(),
    event: String? = null,
    resultList: List<Any>? = null
) {

    @JvmField var message: String = message ?: ""

    /**
     * Elements are untyped; callers must cast them themselves.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField var dataList: ArrayList<Any> = (resultList ?: dataList).let { it as? ArrayList<Any> ?: ArrayList(it) }

    init {
        // Runs after the property initialisers, so event overrides an extra passed in the same
        // call.
        if (event != null) extra = event
    }
}

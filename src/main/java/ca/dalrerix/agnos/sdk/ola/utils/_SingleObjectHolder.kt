package ca.dalrerix.agnos.sdk.ola.utils

/**
 * Base of the Holders boxes: one value, set by the constructor or setValue, read by get().
 */
open class _SingleObjectHolder<T>(initialValue: T?) {
    /**
     * Null is a valid stored value.
     */
    private var value: T? = initialValue

    /**
     * Open so a subclass can return a default in place of null, as the raw holders in the tests
     * return 0 and false.
     */
    open fun get(): T? = value

    fun setValue(value: T?) {
        this.value = value
    }
}

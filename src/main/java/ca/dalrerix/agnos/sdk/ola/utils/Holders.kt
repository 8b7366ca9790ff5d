/*
 * Groups typed holders over _SingleObjectHolder: SingleObjectHolder stays nullable and defaults to
 * null, while the raw Int and Boolean holders never return null.
 */
package ca.dalrerix.agnos.sdk.ola.utils

class Holders {
    class RawIntHolder(initialValue: Int) : _SingleObjectHolder<Int>(initialValue) {
        /**
         * A null stored value reads as 0, and RawBoolHolder likewise reads null as false.
         */
        override fun get(): Int { return super.get() ?: 0 }
        fun set(value: Int) { setValue(value) }
    }
    class RawBoolHolder(initialValue: Boolean) : _SingleObjectHolder<Boolean>(initialValue) {
        override fun get(): Boolean { return super.get() ?: false }
        fun set(value: Boolean) { setValue(value) }
    }
    class SingleObjectHolder<T>(initialValue:T? = null): _SingleObjectHolder<T>(initialValue) {
        fun set(value: T) { setValue(value) }
        override fun get(): T? { return super.get() }
    }
}

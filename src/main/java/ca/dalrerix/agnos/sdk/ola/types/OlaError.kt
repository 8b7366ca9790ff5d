/*
 * Lists the kernel result codes as enum constants, each carrying an Int code from 0 to 26, and
 * maps a raw Int back to its constant.
 */
package ca.dalrerix.agnos.sdk.ola.types

enum class OlaError(val value: Int){
    OLA_OK(value = 0),
    OLA_CARD_MUTE(value = 1),
    OLA_CARD_BLOCKED(value = 2),
    OLA_MAX_REACHED(value = 3),
    OLA_NO_CANDIDATE(value = 4),
    OLA_CONTACT_NEW_SELECTION(value = 5),
    OLA_CONTACT_SELECTION_ERROR(value = 6),
    OLA_CONDITIONS_NOT_SATISFIED(value = 7),
    OLA_ACCEPTED(value = 8),
    OLA_NOT_ACCEPTED(value = 9),
    OLA_OFFLINE_ACCEPTED(value = 10),
    OLA_OFFLINE_DECLINED(value = 11),
    OLA_GO_ONLINE(value = 12),
    OLA_DECLINED(value = 13),
    OLA_MISSING_DATA(value = 14),
    OLA_PINPAD_ERROR(value = 15),
    OLA_PARAM_ERROR(value = 16),
    OLA_NOT_IMPLEMENTED(value = 17),
    OLA_ERROR(value = 18),
    OLA_CARD_ERROR(value = 19),
    OLA_CANCEL(value = 20),
    OLA_PUBLIC_KEY_OK(value = 21),
    OLA_PUBLIC_KEY_MISSING(value = 22),
    OLA_PUBLIC_KEY_MAX_REACHE(value = 23),
    OLA_PUBLIC_KEY_END( value = 24),
    OLA_PUBLIC_KEY_ERROR(value = 25),
    OLA_CARD_REMOVED(value = 26);

    companion object {
        /**
         * Filled once from values() when the companion is first used, so each of the 27 codes maps
         * to exactly one constant.
         */
        private val valueByCode = HashMap<Int, OlaError>()
        init {
            for (e in values()) {
                valueByCode[e.value] = e
            }
        }
        /**
         * Unknown codes fall back to OLA_ERROR, so FromInt(99) and FromInt(18) both give
         * OLA_ERROR.
         */
        fun FromInt(index: Int) =  valueByCode[index] ?: OLA_ERROR
    }
}

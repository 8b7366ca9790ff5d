/*
 * Models each stage of PIN entry as a singleton object under one sealed interface, so a when over
 * a status can cover every case without an else branch.
 */
package com.stripe.hardware.paymentcollection

sealed interface PinEntryStatus {

    data object NotRequested : PinEntryStatus

    data object Requested : PinEntryStatus

    data object Bypass : PinEntryStatus

    data object Timeout : PinEntryStatus

    data object Success : PinEntryStatus

    data object Entered : PinEntryStatus

    data object IncorrectPin : PinEntryStatus

    data object CardError : PinEntryStatus

    data object IccRemoved : PinEntryStatus

    data object WrongPinLength : PinEntryStatus

    data object ReselectApplication : PinEntryStatus

    data object Cancel : PinEntryStatus
}

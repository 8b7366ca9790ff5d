/*
 * Application subclass that hands onCreate to the Stripe Terminal delegate after the platform's
 * own setup has run.
 */
package uk.co.selvano.android.stripe

import android.app.Application

import com.stripe.stripeterminal.TerminalApplicationDelegate

class StripeTerminalApplication : Application(){
    override fun onCreate() {
        super.onCreate()
        TerminalApplicationDelegate.onCreate(this)
    }
}

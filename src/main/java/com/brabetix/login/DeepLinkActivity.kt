/*
 * Deep-link entry point. It opens SplashActivity only when it is the root of its task, then always
 * finishes itself.
 */
package com.brabetix.login

import android.content.Intent
import android.os.Bundle
import com.brabetix.core.base.BaseActivity
import com.brabetix.login.splash.SplashActivity

class DeepLinkActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If this activity is not the root, another screen of the app is already below it, and
        // finishing simply returns to that screen.
        if (isTaskRoot) {
            startActivity(
                Intent(this, SplashActivity::class.java)
            )
        }

        finish()
    }
}

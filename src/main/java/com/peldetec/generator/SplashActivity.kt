/*
 * Builds its one view in code, with no layout file. Every onCreate makes and starts a new
 * SplashTimer, so a recreated splash begins a fresh wait.
 */
package com.peldetec.generator

import android.os.Bundle
import android.widget.ImageView

import ads.SplashTimer

import ui.AppCompatActivity

import valentinadev.peldetec.generator.genalpha.R

/** Shows the launcher icon for four seconds; SplashTimer then shows the app open ad or moves on. */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ImageView(this).apply { setImageResource(R.mipmap.ic_launcher) })
        SplashTimer(this).start()
    }
}

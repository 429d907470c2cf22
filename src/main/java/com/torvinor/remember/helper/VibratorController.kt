/*
 * Plays a 15 ms vibration only when the saved settings enable it and VIBRATE is granted. The
 * settings are read lazily on each call, and the Vibrator is fetched once at construction.
 */
package com.torvinor.remember.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Vibrator
import androidx.core.content.ContextCompat
import app.repository.Repositories

class VibratorController(private val context: Context) {

    private val settingsLazy = lazy { Repositories.instance.getSettingsDao() }

    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    @SuppressLint("MissingPermission")
    fun vibrateIfAllowed() {
        // This Boolean shadows the Vibrator field, which is why the qualified reference below is
        // needed.
        val vibrator = settingsLazy.value.loadAppShare().openVibrator
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED
            && vibrator
        ) this@VibratorController.vibrator.vibrate(15)
    }

}

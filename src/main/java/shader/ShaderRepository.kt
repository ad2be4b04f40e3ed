/*
 * Turns preference changes into a flow of selected indices, tracking each live flow's channel so
 * close can end them all.
 */
package shader

import android.content.Context
import android.content.SharedPreferences
import common.Preferences
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Which shader of the catalog is selected: -1 while none is saved, 0 once one is.
 */
class ShaderRepository(context: Context) {
    private val preferences = context.getSharedPreferences(Preferences.NAME, Context.MODE_PRIVATE)
    private val channels = mutableSetOf<SendChannel<Int>>()

    /**
     * The selected index now, and again each time the shader is saved anew.
     */
    fun selectedIndexFlow(): Flow<Int> = callbackFlow {
        // trySend because the listener cannot suspend; changes to other keys are ignored.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == SHADER_KEY) trySend(selectedIndex())
        }
        // SharedPreferences keeps listeners weakly; the awaitClose block holds this one, so it
        // lives as long as the flow.
        preferences.registerOnSharedPreferenceChangeListener(listener)
        synchronized(channels) { channels += channel }
        send(selectedIndex())
        // Suspends until the collector cancels or close() closes the channel, then cleans up.
        awaitClose {
            synchronized(channels) { channels -= channel }
            preferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }

    private fun selectedIndex() = if (preferences.contains(SHADER_KEY)) 0 else -1

    /**
     * Ends every flow this repository gave, and so stops listening.
     */
    fun close() {
        // Copied under the lock and closed outside it, since each closing flow removes itself from
        // the set.
        synchronized(channels) { channels.toList() }.forEach { it.close() }
    }

    companion object {
        const val SHADER_KEY = "PSWavesShader"
    }
}

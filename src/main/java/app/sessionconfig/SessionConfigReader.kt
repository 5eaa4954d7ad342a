/*
 * Reads Firebase Sessions settings from the application's manifest meta-data and returns null for
 * any key that is absent, so callers can tell an unset value from a set one. The bundle is fetched
 * once at construction, and each getter checks it again on every access.
 */
package app.sessionconfig

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A missing meta-data block becomes an empty bundle, so every property then reports null.
 */
class SessionConfigReader(appContext: Context) : SessionConfig {
    /**
     * Metadata bundle for the application.
     */
    private val metaData = appContext.packageManager.getApplicationInfo(
        appContext.packageName, PackageManager.GET_META_DATA
    ).metaData ?: Bundle.EMPTY

    /**
     * Configures whether Firebase Sessions is enabled.
     */
    override val sessionsEnabled: Boolean?
        get() = when {
            // containsKey is checked first because getBoolean returns false for a missing key,
            // which would hide the unset case.
            metaData.containsKey(ENABLED_METADATA_NAME) ->
                metaData.getBoolean(
                    ENABLED_METADATA_NAME
                )

            else -> null
        }

    /**
     * Configures a session timeout, represented as a `Duration` value.
     */
    override val restartTimeout: Duration?
        get() = when {
            // The value is whole seconds, e.g. 1800 becomes a 30-minute Duration.
            metaData.containsKey(TIMEOUT_SECONDS_METADATA_NAME) -> metaData.getInt(
                TIMEOUT_SECONDS_METADATA_NAME
            ).toDuration(DurationUnit.SECONDS)

            else -> null
        }

    /**
     * Configures the session sampling rate.
     */
    override val samplingRate: Double?
        get() = when {
            metaData.containsKey(SAMPLING_RATE_METADATA_NAME) -> metaData.getDouble(
                SAMPLING_RATE_METADATA_NAME
            )

            else -> null
        }

    private companion object {
        const val ENABLED_METADATA_NAME = "firebase_sessions_enabled"
        const val TIMEOUT_SECONDS_METADATA_NAME = "firebase_sessions_sessions_restart_timeout"
        const val SAMPLING_RATE_METADATA_NAME = "firebase_sessions_sampling_rate"
    }

}

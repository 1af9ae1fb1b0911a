package dev.ixbelio.utils.koin

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.koinApplication

/**
 * Global [IGlobalDi] instance.
 */
class GlobalDi : IGlobalDi {

    /**
     * Assigned only in startKoin; reading it earlier, including through stopKoin, throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var kApp: KoinApplication

    override val koin: Koin
        get() = super.koin

    override fun startKoin(appDeclaration: KoinAppDeclaration): KoinApplication {
        // Creates a separate Koin application for this key, outside Koin's global context.
        return koinApplication(appDeclaration).also {
            kApp = it
        }
    }
    override fun stopKoin() {
        // Closes the Koin instance but leaves kApp pointing at the closed application.
        kApp.koin.close()
    }

}

/**
 * Returns the [IGlobalDi] component associated with [key].
 * @throws [NullPointerException] if the component doesn't exists.
 */
fun getKoinComponent(key: String = "SINGLE_GLOBAL_DI_KEY"): IGlobalDi = getKoinComponent(key, false)!!
/**
 * Returns the [IGlobalDi] component associated with [key] or null or creates an according instance.
 */
fun getKoinComponent(key: String = "SINGLE_GLOBAL_DI_KEY", getOnly: Boolean): IGlobalDi? =
    GlobalDiHolder.invoke(key, getOnly)

/**
 * Starts a new [IGlobalDi] with a given [key].
 */
fun startKoin(key: String = "SINGLE_GLOBAL_DI_KEY", appDeclaration: KoinAppDeclaration) =
    getKoinComponent(key).startKoin(appDeclaration)

/**
 * Stops the [IGlobalDi] associated with a given [key].
 */
fun stopKoin(key: String = "SINGLE_GLOBAL_DI_KEY") =
    getKoinComponent(key, true)?.stopKoin()

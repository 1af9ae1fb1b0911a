/*
 * Contract for a keyed container that builds and closes its own Koin application.
 */
package dev.ixbelio.utils.koin

import org.koin.core.KoinApplication
import org.koin.dsl.KoinAppDeclaration

interface IGlobalDi : ILibComponent {

    fun startKoin(appDeclaration: KoinAppDeclaration): KoinApplication
    fun stopKoin()

}

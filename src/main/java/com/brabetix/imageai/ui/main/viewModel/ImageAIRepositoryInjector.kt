/*
 * Wraps a Koin lookup of ImageAIRepository in a () -> ImageAIRepository function; nothing is
 * resolved until invoke runs, and each call repeats the lookup with the stored qualifier and
 * parameters.
 */
package com.brabetix.imageai.ui.main.viewModel

import com.brabetix.imageai.ui.main.data.ImageAIRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ImageAIRepositoryInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null,
) : Function0<ImageAIRepository> {
    override fun invoke(): ImageAIRepository {
        // Scope-aware components use their own scope, while a plain KoinComponent uses the root
        // scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(ImageAIRepository::class, qualifier, parameters)
    }
}

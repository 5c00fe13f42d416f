/*
 * Builds an ImageAILocalSource for Koin as an IImageAILocalSource; the object is internal, so it
 * is visible only within its module.
 */
package com.brabetix.app

import com.brabetix.imageai.ui.main.data.local.IImageAILocalSource
import com.brabetix.imageai.ui.main.data.local.ImageAILocalSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ImageAILocalSourceProvider: Function2<Scope, ParametersHolder, IImageAILocalSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): IImageAILocalSource = ImageAILocalSource()
}

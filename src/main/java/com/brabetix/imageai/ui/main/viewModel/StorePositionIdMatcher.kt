/*
 * Predicate that selects a store position model whose storePositionId equals the id given at
 * construction.
 */
package com.brabetix.imageai.ui.main.viewModel

private class StorePositionIdMatcher(
    private val storePositionId: String
) : Function1<ImageAIModel.StorePositionModel, Boolean> {
    override operator fun invoke(it: ImageAIModel.StorePositionModel): Boolean {
        return it.storePositionId == storePositionId
    }
}

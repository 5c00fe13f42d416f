/*
 * Kinds of empty-state screen: no internet, no products, or a generic error.
 */
package com.brabetix.imageai.ui.main.viewModel

enum class EmptyScreens{
    NO_INTERNET,
    NO_PRODUCTS,
    ERROR
}

/*
 * Login flow choices, each carrying a fixed string in its value property.
 */
package com.brabetix.core.data.remote.request

enum class LoginUserFlowType(val value: String)
{
    STANDARD("Standard"),
    OKTA("Okta")
}

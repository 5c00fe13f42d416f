package com.brabetix.app

import com.brabetix.core.data.remote.BaseAPIConstants
import com.brabetix.core.data.remote.NetworkService
import com.brabetix.core.data.remote.APICalls
import com.brabetix.core.data.remote.converter.SectionsAPIConverter
import com.brabetix.core.ui.productcategory.remote.converter.ProductCategoryAPIConverter
import com.brabetix.data.remote.converter.ProjectsAPIConverter
import com.brabetix.files.data.remote.converter.FilesAPIConverter
import com.brabetix.forms.data.remote.converter.IFormsAPIConverter
import org.koin.dsl.module

/**
 * Every converter below is a single, so one instance is shared per Koin container.
 */
val networkModule = module {
    single<BaseAPIConstants>(definition = BaseApiConstantsFactory)

    single<NetworkService>(definition = NetworkServiceFactory)

    single<SectionsAPIConverter>(definition = SectionsApiConverterFactory)

    single<FilesAPIConverter>(definition = FilesApiConverterFactory)

    single<ProductCategoryAPIConverter>(definition = ProductCategoryApiConverterFactory)

    single<ProjectsAPIConverter>(definition = ProjectsApiConverterFactory)

    single<IFormsAPIConverter>(definition = FormsApiConverterFactory)

    // Registered as factory, not single, so each lookup builds a new APICalls. Callers must pass
    // the base URL as a definition parameter, or ApiCallsFactory fails when it destructures the
    // parameters.
    factory<APICalls>(definition = ApiCallsFactory)
}

/*
 * Defines the mapping from network response lists to model lists for projects, brands and jobs;
 * each input list may be null, while each result is non-null.
 */
package com.brabetix.data.remote.converter

import com.brabetix.core.data.entity.ProjectModel
import com.brabetix.core.data.remote.response.BrandResponse
import com.brabetix.core.data.remote.response.JobResponse
import com.brabetix.core.data.remote.response.ProjectResponse
import com.brabetix.data.model.BrandModel
import com.brabetix.data.model.JobModel

interface ProjectsAPIConverter {
    fun convertToProjectListModel(projectResponse: List<ProjectResponse>?): List<ProjectModel>
    fun convertToBrandtListModel(brandResponse: List<BrandResponse>?): List<BrandModel>
    fun convertToJobListModel(jobResponse: List<JobResponse>?): List<JobModel>
}

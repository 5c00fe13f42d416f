package com.brabetix.files.data.exceptions

/**
 * Each message keeps the "BadRequestException: " prefix and trailing period as part of its text.
 */
enum class FilesErrorResponseEnum(val message: String) {
    /**
     * File does not exist
     */
    FILE_DOESNT_EXIST("BadRequestException: File does not exist."),

    /**
     * File version does not exist
     */
    FILE_VERSION_DOESNT_EXIST("BadRequestException: File version does not exist."),

    /**
     * File with the provided ID could not be found
     */
    FILE_VERSION_FILE_ID_DOESNT_EXIST("BadRequestException: File with the provided ID could not be found.");
}

/*
 * Update-check record holding version, description and download link, with first-version defaults.
 */
package com.torvinor.repository.entity.dto

data class VersionInfoDTO(
    var newVersion: String = "0.0.1",                    // 版本号
    var updateDescription: String = "第一版本",    // 更新描述
    var downloadUrl: String = ""                         // 下载链接
)

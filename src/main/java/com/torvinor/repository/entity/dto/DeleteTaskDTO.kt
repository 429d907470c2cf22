/*
 * ObjectBox entity queuing one deletion: did and tid name the affected countdown day and tag, and
 * type stores a Type code.
 */
package com.torvinor.repository.entity.dto

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

import java.io.Serializable

/**
 * Description: 删除任务表
 */
@Entity
data class DeleteTaskDTO(
    @Id var oid: Long = 0,                  // 数据库参数ID
    var id: String = "",                    // ID
    var did: String = "",                   // 倒数日对象ID
    var tid: String = "",                   // 标签对象ID
    var type: Int = 0
) : Serializable {

    /**
     * Each value is saved in the type field as its code, since the entity keeps an Int.
     */
    enum class Type(val code: Int) {
        DAY(0),                         // 删除倒数日
        TAG(1),                         // 删除标签
        RELATION_DAY_TAG(2),            // 删除标签和倒数日的联系
    }
}

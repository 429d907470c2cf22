/*
 * Storage contract for delete tasks: inserting one for a relation id returns its Long id, which
 * deleteTaskById then takes.
 */
package app.repository.dao

import com.torvinor.repository.entity.dto.DeleteTaskDTO

interface DeleteTaskDao {
    suspend fun insertDeleteTask(relationId: String, togo: String): Long

    suspend fun deleteTaskById(taskId: Long): Boolean

    suspend fun getDeleteTasks(): List<DeleteTaskDTO>

    suspend fun countDeleteTasks(relationId: String, togo: Int): Long
}

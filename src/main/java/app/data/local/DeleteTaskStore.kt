/*
 * Records pending deletions as DeleteTaskDTO entries in the box from DataBoxes, which is looked up
 * lazily on first use; every method is a single box call.
 */
package app.data.local

import app.network.DataBoxes
import app.repository.dao.DeleteTaskDao
import com.torvinor.repository.entity.dto.DeleteTaskDTO

class DeleteTaskStore private constructor() : DeleteTaskDao {
    companion object {
        private val instanceLazy = lazy { DeleteTaskStore() }
        val instance by instanceLazy
    }

    private val deleteTaskBoxLazy = lazy { DataBoxes.deleteTaskBox }
    private val deleteTaskBox by deleteTaskBoxLazy

    override suspend fun getDeleteTasks(): List<DeleteTaskDTO> {
        return deleteTaskBox.query().build().find()
    }

    /**
     * Inserts a task whose id is uid, with the given type, and returns the id that put reports
     * rather than a count.
     */
    override suspend fun countDeleteTasks(uid: String, type: Int): Long {
        return deleteTaskBox.put(
            DeleteTaskDTO(
                id = uid,
                type = type
            )
        )
    }

    /**
     * Relation-deletion tasks carry only did, tid and the RELATION_DAY_TAG type code.
     */
    override suspend fun insertDeleteTask(did: String, tid: String): Long {
        return deleteTaskBox.put(
            DeleteTaskDTO(
                did = did,
                tid = tid,
                type = DeleteTaskDTO.Type.RELATION_DAY_TAG.code
            )
        )
    }

    override suspend fun deleteTaskById(id: Long): Boolean {
        return deleteTaskBox.remove(id)
    }
}
